/*
 * Builds the top part of the search screen as a single lazy-list item. It stacks a shadowed search
 * surface, an advanced-options toggle row with an animated panel, a progress bar, an inline error
 * snackbar and a results header in a column below the status bar. Each visible part is chosen from
 * the current SearchViewModel.UiState, read through uiState.value during composition, so any
 * change to that state recomposes the item. User actions reach the view model through the child
 * composables. The focus flags passed down are the caller's own MutableState objects, so the
 * caller and the children read and write the same values.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp

import com.jaldeza.grantha.ui.components.DownloadProgressBar
import com.jaldeza.grantha.ui.viewmodels.SearchViewModel

/**
 * Implementing the composable function type lets an instance be passed straight to a lazy list
 * wherever item content taking a LazyItemScope is expected. The constructor only keeps references
 * to the caller's state holders and collaborators.
 */
internal class SearchScreenItemContent(
    private val uiState: State<SearchViewModel.UiState>,
    private val viewModel: SearchViewModel,
    private val showTextSuggestions: MutableState<Boolean>,
    private val isTextFocused: MutableState<Boolean>,
    private val isAnyFieldFocused: State<Boolean>,
    private val focusManager: FocusManager,
    private val isTagsFocused: MutableState<Boolean>,
    private val isNegTagsFocused: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Column(modifier = Modifier.statusBarsPadding()) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.surface,
                shadowElevation = 2.dp,
            ) {
                // Only the main text field's focus and suggestion flags go to the search surface;
                // the tag and negative-tag focus flags go to the advanced options panel instead.
                SearchScreenSurfaceContent(
                    uiState = uiState,
                    viewModel = viewModel,
                    showTextSuggestions = showTextSuggestions,
                    isTextFocused = isTextFocused,
                    isAnyFieldFocused = isAnyFieldFocused,
                    focusManager = focusManager,
                )
            }

            // Advanced Options Toggle (Only in Advanced Mode)
            if (uiState.value.isAdvancedMode) {
                // The whole row is the click target, and padding is applied after clickable so the
                // padded area also responds. The chevron icon only reflects isOptionsExpanded and
                // does not change it.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clickable { advancedToggle(viewModel) }
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(
                        text = "Advanced Options",
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Icon(
                        imageVector = if (uiState.value.isOptionsExpanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                        contentDescription = if (uiState.value.isOptionsExpanded) "Collapse" else "Expand",
                        tint = MaterialTheme.colorScheme.primary,
                    )
                }
            }

            // Advanced Options Panel (Only in Advanced Mode)
            AnimatedVisibility(
                visible = uiState.value.isAdvancedMode && uiState.value.isOptionsExpanded,
                enter = expandVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut(),
            ) {
                // The panel needs both advanced mode and the expanded flag. Switching back to
                // basic mode therefore also hides it with the shrink-and-fade exit, even if the
                // options were left expanded.
                SearchScreenAdvancedOptions(
                    uiState = uiState,
                    viewModel = viewModel,
                    isTagsFocused = isTagsFocused,
                    isNegTagsFocused = isNegTagsFocused,
                )
            }

            // Show loading
            if (uiState.value.isSearching && uiState.value.isAdvancedMode) {
                // Progress is shown only for advanced searches. The download progress bar is
                // reused, with its book-name label carrying the status text as "Searching: "
                // followed by statusText.
                Box(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    DownloadProgressBar(
                        progress = uiState.value.progress,
                        bookName = "Searching: ${uiState.value.statusText}",
                    )
                }
            }

            // Error message
            uiState.value.error?.let { error ->
                Snackbar(
                    modifier = Modifier.padding(16.dp),
                    action = { SearchScreenErrorAction(viewModel = viewModel) },
                    content = { SearchScreenErrorMessage(error) },
                )
            }

            // Result header
            val resultCount =
                if (uiState.value.isAdvancedMode) {
                    // The count follows the current mode: with 5 advanced results and 2 basic
                    // results, advanced mode gives 5 and basic mode gives 2.
                    uiState.value.results
                } else {
                    uiState.value.basicResults
                }.size

            // The header appears whenever results exist, even mid-search, and also after a
            // finished search that found nothing. A count of 0 with hasSearched true and
            // isSearching false shows it, while a count of 0 during a search or before any search
            // hides it. Meanwhile, the error snackbar above stays inline for as long as error is
            // non-null.
            if (resultCount > 0 || (uiState.value.hasSearched && !uiState.value.isSearching)) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f),
                ) {
                    SearchScreenResultsContent(
                        count = resultCount,
                        uiState = uiState,
                        viewModel = viewModel,
                    )
                }
            }
        }
    }
}
