/*
 * Launches the app through its launcher intent under Robolectric once the catalog server is
 * reachable. It waits for the catalog to show, then clicks each bottom tab and saves the drawn
 * window as a PNG. It asserts nothing and only produces screenshots.
 */
package com.jaldeza.grantha

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as it runs here: the catalog stand-in of stubs/, then the package's LAUNCHER
 * activity under Robolectric; writes a screenshot of each tab to target/screenshots/.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class LaunchApp {
    /**
     * The rule is empty because ActivityScenario starts the activity from the intent; the rule
     * only finds and drives its Compose nodes.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun launch() {
        CatalogStub.ensureRunning()
        val app = ApplicationProvider.getApplicationContext<GranthaApp>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            rule.waitUntil(15_000) { rule.onAllNodesWithText("Bhagavad Gita").fetchSemanticsNodes().isNotEmpty() }
            for (tab in listOf("Library", "Search", "Settings")) {
                rule.onNodeWithText(tab).performClick()
                rule.waitForIdle()
                scenario.onActivity { activity ->
                    val root = activity.window.decorView
                    // The NATIVE graphics mode lets the decor view draw real pixels into this
                    // full-window bitmap.
                    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                    root.draw(Canvas(bitmap))
                    // Creates target/screenshots first; each tab is saved under its lowercased
                    // name, such as search.png.
                    val out = File("target/screenshots/${tab.lowercase()}.png").apply { parentFile!!.mkdirs() }
                    // PNG is lossless, so the quality argument has no effect.
                    out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    println("LaunchApp: $tab tab -> ${out.absolutePath}")
                }
            }
        }
    }
}
