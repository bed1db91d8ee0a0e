/*
 * Maps each UiState reaching this collector to its isAscending flag and hands it to downstream
 * unchanged.
 */
package com.jaldeza.grantha.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector

class AscendingCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<LibraryViewModel.UiState> {
    override suspend fun emit(value: LibraryViewModel.UiState) {
        downstream.emit(value.isAscending)
    }
}
