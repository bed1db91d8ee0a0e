/*
 * Streams a book's file from the catalog API into a temporary .part file on the IO dispatcher,
 * then renames it into place and marks the book downloaded in Room. Progress goes out through a
 * StateFlow that the UI collects. The flow is reset to null whenever a download ends, whether it
 * succeeded or failed.
 */
package com.jaldeza.grantha.data.download

import android.content.Context
import com.jaldeza.grantha.data.local.GranthaDao
import com.jaldeza.grantha.data.remote.MobileCatalogApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import java.io.File

/** Fetches book files into app storage, one at a time, and marks each book downloaded. */
class GranthaDownloadManager(
    private val context: Context,
    private val api: MobileCatalogApi,
    private val dao: GranthaDao,
) {
    private val _progress = MutableStateFlow<Pair<String, Float>?>(null)

    /** The book being downloaded and its 0..1 progress; null when none is. */
    val progress: StateFlow<Pair<String, Float>?> = _progress

    fun fileFor(name: String): File = File(context.filesDir, "granthas/$name.sdl")

    suspend fun download(name: String) = withContext(Dispatchers.IO) {
        val file = fileFor(name)
        // Writing to a separate .part file keeps a half-written download away from the final path
        // that fileFor returns to the reader and repository.
        val part = File(file.path + ".part")
        part.parentFile!!.mkdirs()
        _progress.value = name to 0f
        try {
            api.downloadBook(name).use { body ->
                val total = body.contentLength()
                var done = 0L
                body.byteStream().use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // A server that gives no length reports -1, and the progress then
                            // stays at 0; with a known length, 512 of 2048 bytes gives 0.25.
                            if (total > 0) _progress.value = name to done.toFloat() / total
                        }
                    }
                }
            }
            if (!part.renameTo(file)) error("Cannot store $name")
            // Room is marked only after the rename succeeds, so the flag never points at a missing
            // file from this path.
            dao.setDownloaded(name, true)
        } finally {
            // After a successful rename the .part file no longer exists, so this only clears
            // leftovers from a failed download.
            part.delete()
            _progress.value = null
        }
    }
}
