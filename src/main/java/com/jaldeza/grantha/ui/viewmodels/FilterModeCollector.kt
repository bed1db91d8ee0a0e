/*
 * Maps each UiState reaching this collector to its filterMode and passes that value on to
 * downstream.
 */
package com.jaldeza.grantha.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector

class FilterModeCollector(
    private val downstream: FlowCollector<LibraryViewModel.LibraryFilter>
) : FlowCollector<LibraryViewModel.UiState> {
    override suspend fun emit(value: LibraryViewModel.UiState) {
        downstream.emit(value.filterMode)
    }
}
