package com.jaldeza.grantha

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class SettingsTest : AppTest() {
    private val books = arrayOf("Bhagavad Gita", "Ramayana")

    private fun openSettings() = rule.onNodeWithText("Settings").performClick()

    @Test
    fun backupDeleteAllThenRestore() {
        download(*books)
        openSettings()
        rule.onNodeWithText("Backup to Downloads").performClick()
        rule.onNodeWithText("Back up").performClick()
        awaitText("Backed up 2 books to ${repository.backupDir()}")
        assertTrue(books.all { File(repository.backupDir(), "$it.sdl").exists() })

        rule.onNodeWithText("Delete all downloads").performClick()
        rule.onNodeWithText("Cancel").performClick()
        assertTrue(books.all(::isDownloaded))
        rule.onNodeWithText("Delete all downloads").performClick()
        rule.onNodeWithText("Delete all").performClick()
        await { books.none(::isDownloaded) }
        assertFalse(bookFile("Ramayana").exists())

        rule.onNodeWithText("Restore from Downloads").performClick()
        rule.onNodeWithText("Restore").performClick()
        awaitText("Restored 2 books")
        assertTrue(books.all(::isDownloaded))
        assertNotNull(runBlocking { repository.getGranthaText("Ramayana") })
    }

    @Test
    fun healthCheckPutsFlagsRightBothWays() {
        download(*books)
        bookFile("Bhagavad Gita").copyTo(bookFile("Isha Upanishad"))
        bookFile("Bhagavad Gita").delete()
        bookFile("Ramayana").writeText("not an sdl file")
        openSettings()
        rule.onNodeWithText("Library Health Check").performClick()
        awaitText("Checked 4 books: 2 unreadable unmarked, 1 found and marked")
        assertEquals(listOf(false, false, true, false), listOf("Bhagavad Gita", "Ramayana", "Isha Upanishad", "Yoga Sutra").map(::isDownloaded))
    }
}
