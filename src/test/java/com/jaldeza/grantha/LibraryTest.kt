/*
 * Drives the Library screen through Compose and reads the outcome from the activity's
 * LibraryViewModel. It covers term search, tag suggestions, download filters, sorting, bulk
 * selection and confirmed deletion over the four-book catalog.
 */
package com.jaldeza.grantha

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class LibraryTest : AppTest() {
    /**
     * Asks the activity's ViewModelProvider, so it gets the same instance the screen uses.
     */
    private val shown get() = ViewModelProvider(rule.activity)[LibraryViewModel::class.java].granthas.value.map { it.name }

    @Before
    fun catalogShown() = awaitText("Yoga Sutra")

    @Test
    fun searchKeepsBooksHoldingEveryTerm() {
        // Both terms must match, and only Bhagavad Gita holds both.
        rule.onNode(hasSetTextAction()).performTextInput("yoga, gita")
        await { shown == listOf("Bhagavad Gita") }
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("yoga")
        await { shown == listOf("Bhagavad Gita", "Yoga Sutra") }
    }

    @Test
    fun suggestionsFollowTheQuery() {
        rule.onNode(hasSetTextAction()).performTextInput("ved")
        // Tapping the suggestion applies that term, which leaves just Isha Upanishad.
        tapWhenShown("vedanta")
        await { shown == listOf("Isha Upanishad") }
    }

    @Test
    fun filterByDownloadedState() {
        download("Ramayana")
        rule.onNodeWithText("Downloaded").performClick()
        await { shown == listOf("Ramayana") }
        rule.onNodeWithText("Not downloaded").performClick()
        await { shown == listOf("Bhagavad Gita", "Isha Upanishad", "Yoga Sutra") }
    }

    @Test
    fun sortByPagesThenFlipDirection() {
        // Tapping the current sort, Name, opens the choices.
        rule.onNodeWithText("Name").performClick()
        rule.onNodeWithText("Pages").performClick()
        await { shown == listOf("Isha Upanishad", "Yoga Sutra", "Bhagavad Gita", "Ramayana") }
        rule.onNodeWithContentDescription("Descending").performClick()
        // This is not the reverse of the ascending list: Gita and Ramayana tie at 4 pages and Isha
        // and Yoga Sutra at 3, and ties stay in name order both ways.
        await { shown == listOf("Bhagavad Gita", "Ramayana", "Isha Upanishad", "Yoga Sutra") }
    }

    @Test
    fun selectAllThenDownloadMarksEveryBook() {
        rule.onNodeWithText("Select all").performClick()
        rule.onNodeWithText("Clear").performClick()
        // Clear empties the selection that Select all filled.
        rule.onNodeWithText("Download (0)").assertExists()
        rule.onNodeWithText("Select all").performClick()
        rule.onNodeWithText("Download (4)").performClick()
        finishDownloads("Bhagavad Gita", "Isha Upanishad", "Ramayana", "Yoga Sutra")
    }

    @Test
    fun deleteSelectedOnlyAfterConfirm() {
        download("Yoga Sutra", "Ramayana")
        rule.onNodeWithText("Yoga Sutra").performClick()
        rule.onNodeWithText("Delete (1)").performClick()
        rule.onNodeWithText("Cancel").performClick()
        assertTrue(isDownloaded("Yoga Sutra"))
        rule.onNodeWithText("Delete (1)").performClick()
        // This is an exact text match, so it hits the dialog's confirm button and not "Delete
        // (1)".
        rule.onNodeWithText("Delete").performClick()
        await { !isDownloaded("Yoga Sutra") }
        assertFalse(bookFile("Yoga Sutra").exists())
        assertTrue(isDownloaded("Ramayana"))
    }
}
