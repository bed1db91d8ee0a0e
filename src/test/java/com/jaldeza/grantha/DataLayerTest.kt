/*
 * Checks the repository against the server CatalogStub runs: the listed catalog, downloads
 * decrypted to their plain samples, and null text for missing or damaged files.
 */
package com.jaldeza.grantha

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class DataLayerTest : AppTest() {
    /**
     * The expected text is the sample file without its first three lines, rejoined with newlines.
     */
    private fun sample(name: String) = File("stubs/books/$name.txt").readLines().drop(3).joinToString("\n")

    @Test
    fun catalogIsListedFromTheServer() = runBlocking {
        await { runBlocking { repository.getAllGranthas().first().size == 4 } }
        val gita = repository.getGranthaByName("Bhagavad Gita")!!
        assertEquals(4, gita.pageCount)
        assertTrue(gita.sizeBytes > 0 && "yoga" in repository.getAllTags())
    }

    @Test
    fun downloadDecryptsToTheSampleAndSurvivesRefresh() = runBlocking {
        download("Yoga Sutra")
        assertEquals(sample("Yoga Sutra"), repository.getGranthaText("Yoga Sutra"))
        // Server rows have no isDownloaded field, so the refresh must keep the local flag.
        repository.refreshCatalog()
        assertTrue(isDownloaded("Yoga Sutra"))
        assertEquals(listOf("Yoga Sutra"), repository.downloadedGranthas.first().map { it.name })
    }

    @Test
    fun missingOrCorruptFileGivesNoText() = runBlocking {
        download("Ramayana")
        assertNull(repository.getGranthaText("Isha Upanishad"))
        // Sixty-four bytes give a 16-byte IV and 48 ciphertext bytes; the read must return null,
        // not throw.
        bookFile("Ramayana").writeBytes(ByteArray(64) { it.toByte() })
        assertNull(repository.getGranthaText("Ramayana"))
    }
}
