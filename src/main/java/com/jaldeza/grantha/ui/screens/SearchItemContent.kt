/*
 * Draws the header row above the search results. The current text query is the headline, a close
 * button on the left clears the chosen book, and the match count sits on the right. Both texts
 * read uiState.value during composition, so they recompose when that state changes. As a
 * LazyItemScope extension, it is emitted from inside a lazy list item.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.jaldeza.grantha.ui.viewmodels.SearchViewModel

// Header row of the result list, tinted with the primary container colour and followed by a thin divider.
@Composable
fun LazyItemScope.SearchItemContent(
    uiState: State<SearchViewModel.UiState>,
    viewModel: SearchViewModel
) {
    // The background is the primary container colour at 10% alpha.
    ListItem(
        headlineContent = { Text(text = uiState.value.textQuery) },
        leadingContent = {
            IconButton(onClick = { viewModel.clearBookSelection() }) {
                // contentDescription is null, so the icon has no spoken label of its own.
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        },
        trailingContent = { Text(text = uiState.value.matchingCount.toString()) },
        colors = ListItemDefaults.colors(
            containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.1f)
        )
    )
    HorizontalDivider(thickness = 0.5.dp)
}
