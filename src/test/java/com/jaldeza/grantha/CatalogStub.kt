package com.jaldeza.grantha

import android.app.Application
import com.jaldeza.grantha.service.DownloadService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.Socket

/** Starts the catalog server stand-in of stubs/ on the port the app's setting names, once per test JVM. */
object CatalogStub {
    const val PORT = 8085

    fun ensureRunning() {
        if (reachable()) return
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "stubs/CatalogServer.java", PORT.toString())
            .redirectErrorStream(true).redirectOutput(File("target/catalog-stub.log")).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        repeat(300) {
            if (reachable()) return
            Thread.sleep(100)
        }
        error("the catalog stand-in did not start")
    }

    private fun reachable() = runCatching { Socket("localhost", PORT).close() }.isSuccess

    /** Does the host's part for services the app started: Robolectric only records startService. */
    fun runStartedServices(app: Application) {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1)
        }
    }
}
