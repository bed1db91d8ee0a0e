/*
 * Maps each UiState reaching this collector to its searchQuery string and passes it to downstream.
 */
package com.jaldeza.grantha.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector

class SearchQueryCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<LibraryViewModel.UiState> {
    override suspend fun emit(value: LibraryViewModel.UiState) {
        downstream.emit(value.searchQuery)
    }
}
