/*
 * A started service that takes book names from its intent and downloads them in turn through the
 * repository, on a coroutine scope on the IO dispatcher. The repository is injected from the app
 * component in onCreate, before any start command runs.
 */
package com.jaldeza.grantha.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.jaldeza.grantha.GranthaApp
import com.jaldeza.grantha.data.repository.GranthaRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Downloads the books named in its start intent, one after another, then stops itself. */
class DownloadService : Service() {
    lateinit var repository: GranthaRepository
    /**
     * SupervisorJob keeps one failed launch from cancelling others started by later commands.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        (application as GranthaApp).component.injectDownloadService(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val names = intent?.getStringArrayListExtra(EXTRA_NAMES).orEmpty()
        scope.launch {
            // A failed book is logged and skipped, so the remaining names are still tried.
            names.forEach { name ->
                runCatching { repository.downloadGrantha(name) }.onFailure { Log.w("DownloadService", "$name: $it") }
            }
            // stopSelf with this startId stops the service only if no newer start command has
            // arrived meanwhile.
            stopSelf(startId)
        }
        // If the process is killed, the system does not restart the service, and any unfinished
        // names are dropped.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Cancelling the scope cancels running download coroutines when the service is destroyed.
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val EXTRA_NAMES = "names"

        fun start(context: Context, names: Collection<String>) {
            context.startService(Intent(context, DownloadService::class.java).putStringArrayListExtra(EXTRA_NAMES, ArrayList(names)))
        }
    }
}
