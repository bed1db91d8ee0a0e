/*
 * Yields the searchQuery of each upstream UiState through SearchQueryStateCollector; a slow
 * downstream emit delays handling of the next state.
 */
package com.jaldeza.grantha.ui.viewmodels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchQueryStateFlow(
    private val upstream: Flow<LibraryViewModel.UiState>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SearchQueryStateCollector(collector))
    }
}
