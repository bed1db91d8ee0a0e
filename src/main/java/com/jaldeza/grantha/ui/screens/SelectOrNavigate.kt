package com.jaldeza.grantha.ui.screens

import androidx.compose.runtime.State
import com.jaldeza.grantha.domain.search.SearchResult
import com.jaldeza.grantha.ui.viewmodels.SearchViewModel

// Opens a book for deep search when results are grouped by book, otherwise goes straight to the page.
class SelectOrNavigate(
    private val onNavigateToReader: (String, Int, String) -> Unit,
    private val result: SearchResult,
    private val viewModel: SearchViewModel,
    private val uiState: State<SearchViewModel.UiState>
) : () -> Unit {
    override fun invoke() {
        // Results are grouped by book unless direct page view is on or exactly one result matches.
        // For example, a count of 3 selects the book and a count of 1 opens its page. Keep this in
        // step with ResultKey.
        if (!uiState.value.directPageView && uiState.value.matchingCount != 1) {
            viewModel.selectBookForDeepSearch(result.granthaName)
        } else {
            onNavigateToReader(result.granthaName, result.page, uiState.value.textQuery)
        }
    }
}
