package com.jaldeza.grantha.ui.screens

import androidx.compose.runtime.State
import com.jaldeza.grantha.domain.search.SearchResult
import com.jaldeza.grantha.ui.viewmodels.SearchViewModel

// Book-level rows are keyed by name only; page-level rows by name, page and context.
class ResultKey(
    private val uiState: State<SearchViewModel.UiState>
) : (SearchResult) -> Any {
    /**
     * This uses the same condition as SelectOrNavigate. The "book_" and "res_" prefixes keep book
     * keys and page keys apart.
     */
    override fun invoke(result: SearchResult): Any =
        if (!uiState.value.directPageView && uiState.value.matchingCount != 1) {
            "book_" + result.granthaName
        } else {
            "res_" + result.granthaName + "_" + result.page + "_" + result.contextText.hashCode()
        }
}
