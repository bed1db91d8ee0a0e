/*
 * Click handler that opens the reader at page 1 of the held book and passes along the current text
 * query.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.runtime.State
import com.jaldeza.grantha.data.local.GranthaEntity
import com.jaldeza.grantha.ui.viewmodels.SearchViewModel

class OpenGranthaReader(
    private val onNavigateToReader: (String, Int, String) -> Unit,
    private val grantha: GranthaEntity,
    private val uiState: State<SearchViewModel.UiState>
) : () -> Unit {
    override fun invoke() {
        // The query is read from uiState at click time, not when this handler is built.
        onNavigateToReader(grantha.name, 1, uiState.value.textQuery)
    }
}
