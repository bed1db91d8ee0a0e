/*
 * Collects upstream through a SearchQueryCollector, emitting one query string per UiState,
 * repeated strings included.
 */
package com.jaldeza.grantha.ui.viewmodels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchQueryFlow(
    private val upstream: Flow<LibraryViewModel.UiState>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SearchQueryCollector(collector))
    }
}
