/*
 * Draws one book from ReaderViewModel's state. The top row holds a back button and the book name.
 * Below it comes either the load error or, once pages exist, the highlighted current page above a
 * previous/next bar. While the text is still loading there is neither an error nor any pages, so
 * only the top row shows. The page buttons only call the view model, and their enabled flags match
 * the clamping the view model already does.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaldeza.grantha.ui.viewmodels.ReaderViewModel

@Composable
fun ReaderScreen(viewModel: ReaderViewModel, onBack: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            Text(state.name, style = MaterialTheme.typography.titleMedium)
        }
        // Copied into a local so the compiler can smart-cast it to non-null. The delegated state
        // property cannot be smart-cast.
        val error = state.error
        if (error != null) {
            Text(error, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
        } else if (state.pages.isNotEmpty()) {
            // weight(1f) gives the page all the height that is left, which keeps the bar at the
            // bottom. The scroll state is remembered at this call site, so the same object is kept
            // as the page number changes.
            Text(viewModel.highlightedPage(state), Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp))
            Row(Modifier.fillMaxWidth().padding(8.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                // Page numbers are 1-based. On page 1 Previous is disabled, and on the last page
                // Next is disabled.
                TextButton(onClick = viewModel::previousPage, enabled = state.page > 1) { Text("Previous") }
                Text("Page ${state.page} of ${state.pages.size}")
                TextButton(onClick = viewModel::nextPage, enabled = state.page < state.pages.size) { Text("Next") }
            }
        }
    }
}
