/*
 * Maps each UiState reaching this collector to its sortOption and forwards that value to
 * downstream.
 */
package com.jaldeza.grantha.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector

class SortOptionCollector(
    private val downstream: FlowCollector<LibraryViewModel.SortOption>
) : FlowCollector<LibraryViewModel.UiState> {
    override suspend fun emit(value: LibraryViewModel.UiState) {
        downstream.emit(value.sortOption)
    }
}
