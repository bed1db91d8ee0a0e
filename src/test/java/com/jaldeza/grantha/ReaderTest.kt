/*
 * Opens a downloaded book in the reader from search results, then checks the reader's highlight,
 * its page bounds and its message for a missing file.
 */
package com.jaldeza.grantha

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.jaldeza.grantha.ui.viewmodels.ReaderViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class ReaderTest : AppTest() {
    /**
     * The activity's ReaderViewModel, the one the reader screen uses.
     */
    private val reader get() = ViewModelProvider(rule.activity)[ReaderViewModel::class.java]

    @Before
    fun downloadOneBook() = download("Yoga Sutra")

    @Test
    fun opensTheResultsPageWithTheQueryHighlighted() {
        search("kriyā", advanced = true)
        tapWhenShown("Yoga Sutra · page 3")
        awaitText("Page 3 of 3")
        val page = reader.highlightedPage(reader.uiState.value)
        // There must be exactly one span, and it must cover just the query in the page text.
        assertEquals(listOf("kriyā"), page.spanStyles.map { page.text.substring(it.start, it.end) })
    }

    @Test
    fun pagesStopAtBothEndsAndAnUnreadableBookSaysSo() {
        search("sutra", advanced = false)
        tapWhenShown("Downloaded: tap to read")
        awaitText("Page 1 of 3")
        rule.onNodeWithText("Previous").assertIsNotEnabled()
        // Two Next clicks go from page 1 to the last page, 3.
        repeat(2) { rule.onNodeWithText("Next").performClick() }
        rule.onNodeWithText("Page 3 of 3").assertExists()
        rule.onNodeWithText("Next").assertIsNotEnabled()
        rule.onNodeWithContentDescription("Back").performClick()
        // Deleting the file while the book is still marked downloaded makes the next open fail.
        bookFile("Yoga Sutra").delete()
        rule.onNodeWithText("Downloaded: tap to read").performClick()
        awaitText("This book cannot be read. Download it again from the Library.")
    }
}
