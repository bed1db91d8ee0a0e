/*
 * Click handler that opens the reader at a search result's book and page. The query it passes is
 * the one current at click time, because uiState.value is read inside invoke.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.runtime.State
import com.jaldeza.grantha.domain.search.SearchResult
import com.jaldeza.grantha.ui.viewmodels.SearchViewModel

class ReaderNavigation(
    private val onNavigateToReader: (String, Int, String) -> Unit,
    private val result: SearchResult,
    private val uiState: State<SearchViewModel.UiState>
) : () -> Unit {
    override fun invoke() {
        onNavigateToReader(result.granthaName, result.page, uiState.value.textQuery)
    }
}
