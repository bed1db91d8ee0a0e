/*
 * Sits between the view models and the data sources. Room holds the catalog and the downloaded
 * flags, the download manager owns file paths and transfers, and the crypto manager turns a file
 * into text. Several operations keep the downloaded flag in line with the files on disk. Deletion
 * clears both, and backup and restore copy files to and from a public Downloads folder along with
 * a JSON catalog. The health check recomputes each flag from whether the book's file decrypts.
 */
package com.jaldeza.grantha.data.repository

import android.content.Context
import android.os.Environment
import com.google.gson.Gson
import com.jaldeza.grantha.data.crypto.SdlCryptoManager
import com.jaldeza.grantha.data.download.GranthaDownloadManager
import com.jaldeza.grantha.data.local.GranthaDao
import com.jaldeza.grantha.data.local.GranthaEntity
import com.jaldeza.grantha.data.remote.MobileCatalogApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.io.File

class GranthaRepository(
    private val api: MobileCatalogApi,
    private val dao: GranthaDao,
    private val cryptoManager: SdlCryptoManager,
    private val downloadManager: GranthaDownloadManager,
    private val context: Context,
) {
    /** Books whose file was missing or unreadable (now unmarked) and files found for unmarked books (now marked). */
    data class HealthReport(val checked: Int, val unmarked: Int, val marked: Int)

    val downloadedGranthas: Flow<List<GranthaEntity>> = dao.observeDownloaded()
    val downloadProgress = downloadManager.progress

    fun getAllGranthas(): Flow<List<GranthaEntity>> = dao.observeAll()

    suspend fun getGranthaByName(name: String): GranthaEntity? = dao.getByName(name)

    /** The decrypted text, or null when the book has no readable file. */
    suspend fun getGranthaText(name: String): String? = withContext(Dispatchers.IO) {
        val file = downloadManager.fileFor(name)
        // A missing file and a file that fails to decrypt both give null, so callers cannot tell
        // the two apart.
        if (!file.exists()) null else runCatching { cryptoManager.decrypt(file.readBytes()) }.getOrNull()
    }

    /**
     * Rows tagged "a, b" and "b,c" give [a, b, c]: split on commas, trimmed, blanks dropped,
     * deduplicated and sorted.
     */
    suspend fun getAllTags(): List<String> =
        dao.getAllTagLists().flatMap { it.split(",") }.map { it.trim() }.filter { it.isNotBlank() }.distinct().sorted()

    /** Loads the catalog into Room; each book keeps its downloaded state. */
    suspend fun refreshCatalog() {
        // This is read before the upsert because server rows carry no downloaded flag and would
        // otherwise reset every book; rows no longer on the server are left in the table.
        val downloaded = dao.getAll().filter { it.isDownloaded }.map { it.name }.toSet()
        dao.upsertAll(api.getCatalog().map { it.copy(isDownloaded = it.name in downloaded) })
    }

    suspend fun downloadGrantha(name: String) = downloadManager.download(name)

    suspend fun deleteDownloads(names: Collection<String>) = withContext(Dispatchers.IO) {
        // Each flag is cleared even when its file was already gone.
        names.forEach {
            downloadManager.fileFor(it).delete()
            dao.setDownloaded(it, false)
        }
    }

    suspend fun deleteAllDownloads() = deleteDownloads(dao.getAll().map { it.name })

    fun backupDir(): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GranthaBackup")

    /** Copies every downloaded book's file and catalog row under Downloads; returns how many books. */
    suspend fun backup(): Int = withContext(Dispatchers.IO) {
        // A book is copied only when it is flagged and its file also exists.
        val books = dao.getAll().filter { it.isDownloaded && downloadManager.fileFor(it.name).exists() }
        val dir = backupDir().apply { mkdirs() }
        books.forEach { downloadManager.fileFor(it.name).copyTo(File(dir, "${it.name}.sdl"), overwrite = true) }
        // The catalog is rewritten on each backup, so it lists only this run's books even if older
        // .sdl copies remain in the folder.
        File(dir, CATALOG).writeText(Gson().toJson(books))
        books.size
    }

    /** Copies the backed-up files back and marks those books downloaded; returns how many books. */
    suspend fun restore(): Int = withContext(Dispatchers.IO) {
        val dir = backupDir()
        val catalog = File(dir, CATALOG)
        if (!catalog.exists()) return@withContext 0
        val books = Gson().fromJson(catalog.readText(), Array<GranthaEntity>::class.java)
            .filter { File(dir, "${it.name}.sdl").exists() }
        books.forEach {
            val target = downloadManager.fileFor(it.name).apply { parentFile!!.mkdirs() }
            File(dir, "${it.name}.sdl").copyTo(target, overwrite = true)
        }
        // The upsert also inserts catalog rows that Room did not have yet.
        dao.upsertAll(books.map { it.copy(isDownloaded = true) })
        books.size
    }

    suspend fun healthCheck(): HealthReport {
        val all = dao.getAll()
        var unmarked = 0
        var marked = 0
        all.forEach {
            // Each book's whole file is read and decrypted here, and a file that exists but fails
            // to decrypt counts as unreadable.
            val readable = getGranthaText(it.name) != null
            if (it.isDownloaded && !readable) {
                dao.setDownloaded(it.name, false)
                unmarked++
            } else if (!it.isDownloaded && readable) {
                dao.setDownloaded(it.name, true)
                marked++
            }
        }
        return HealthReport(all.size, unmarked, marked)
    }

    private companion object {
        const val CATALOG = "catalog.json"
    }
}
