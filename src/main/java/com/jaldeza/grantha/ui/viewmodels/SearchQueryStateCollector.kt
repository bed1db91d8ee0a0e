/*
 * Forwards the searchQuery of every UiState it receives to downstream, one emission per state.
 */
package com.jaldeza.grantha.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector

class SearchQueryStateCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<LibraryViewModel.UiState> {
    override suspend fun emit(value: LibraryViewModel.UiState) {
        downstream.emit(value.searchQuery)
    }
}
