package com.jaldeza.grantha

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.jaldeza.grantha.data.repository.GranthaRepository
import com.jaldeza.grantha.service.DownloadService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Runs MainActivity as the app starts it, against the catalog stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    val app: GranthaApp get() = ApplicationProvider.getApplicationContext()
    val repository: GranthaRepository get() = app.component.repositoryProvider.get()

    fun bookFile(name: String) = File(app.filesDir, "granthas/$name.sdl")

    /** Waits in real time, running the main looper: downloads and requests finish on other threads. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            rule.waitForIdle()
        }
    }

    fun awaitText(text: String) = await { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Taps the text once it shows: rows often arrive from other threads. */
    fun tapWhenShown(text: String) {
        awaitText(text)
        rule.onNodeWithText(text).performClick()
    }

    /** Types the text on the Search tab, in advanced mode or not, and starts the search. */
    fun search(text: String, advanced: Boolean) {
        rule.onNodeWithText("Search").performClick()
        if (advanced) rule.onNode(isToggleable()).performClick()
        rule.onNode(hasSetTextAction()).performTextInput(text)
        rule.onNodeWithContentDescription("Search").performClick()
    }

    fun isDownloaded(name: String) = runBlocking { repository.getGranthaByName(name)?.isDownloaded == true }

    /** Runs the downloads the app started, as the host would, and waits for them. */
    fun finishDownloads(vararg names: String) {
        CatalogStub.runStartedServices(app)
        await { names.all(::isDownloaded) }
    }

    fun download(vararg names: String) {
        await { runBlocking { repository.getAllGranthas().first().size == 4 } }
        DownloadService.start(app, names.toList())
        finishDownloads(*names)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startCatalog() = CatalogStub.ensureRunning()
    }
}
