/*
 * Hosts the app's single Compose UI. Three view models come from the application component's
 * factory, and a bottom bar switches between the library, search and settings tabs. A search hit
 * opens a full-screen reader over the tabs. The selected tab and whether the reader is open are
 * kept with rememberSaveable, so both survive activity recreation. The view models are scoped to
 * the activity, so their state outlives tab switches.
 */
package com.jaldeza.grantha

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.LibraryBooks
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jaldeza.grantha.ui.screens.LibraryScreen
import com.jaldeza.grantha.ui.screens.ReaderScreen
import com.jaldeza.grantha.ui.screens.SearchScreen
import com.jaldeza.grantha.ui.screens.SettingsScreen
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel
import com.jaldeza.grantha.ui.viewmodels.ReaderViewModel
import com.jaldeza.grantha.ui.viewmodels.SearchViewModel

class MainActivity : ComponentActivity() {
    /** View models come from the app's component, as Hilt's activity would hand them out. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as GranthaApp).component.viewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MaterialTheme wraps the whole tree so every screen reads its colours and typography from
        // it.
        setContent { MaterialTheme { GranthaAppContent() } }
    }
}

/**
 * A tab's position in this list is the index stored in tab below: 0 is library, 1 is search, and
 * any other index falls through to settings in the when.
 */
private val TABS = listOf("Library" to Icons.AutoMirrored.Filled.LibraryBooks, "Search" to Icons.Filled.Search, "Settings" to Icons.Filled.Settings)

@Composable
private fun GranthaAppContent() {
    // All three view models are requested here rather than inside the tabs, so each is created
    // once for the activity and keeps its state while tabs change; the settings tab reuses the
    // library one.
    val library: LibraryViewModel = viewModel()
    val search: SearchViewModel = viewModel()
    val reader: ReaderViewModel = viewModel()
    // The index into TABS; the app starts on the library tab.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    var readerOpen by rememberSaveable { mutableStateOf(false) }

    // While the reader is open it replaces the whole scaffold, bottom bar included, and the early
    // return skips drawing the tabs.
    if (readerOpen) {
        // System back closes the reader instead of leaving the activity, the same as the screen's
        // own close callback.
        BackHandler { readerOpen = false }
        ReaderScreen(reader) { readerOpen = false }
        return
    }
    Scaffold(bottomBar = {
        NavigationBar {
            TABS.forEachIndexed { index, (label, icon) ->
                NavigationBarItem(selected = tab == index, onClick = { tab = index }, icon = { Icon(icon, null) }, label = { Text(label) })
            }
        }
    }) { padding ->
        Box(Modifier.padding(padding)) {
            when (tab) {
                0 -> LibraryScreen(library)
                // The hit is loaded into the reader view model before the flag flips, so the
                // reader appears already opened at that page with the query.
                1 -> SearchScreen(search) { name, page, query ->
                    reader.open(name, page, query)
                    readerOpen = true
                }
                else -> SettingsScreen(library)
            }
        }
    }
}
