/*
 * Exposes the sortOption of each upstream UiState via SortOptionCollector; upstream is collected
 * afresh on every collect call.
 */
package com.jaldeza.grantha.ui.viewmodels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SortOptionFlow(
    private val upstream: Flow<LibraryViewModel.UiState>
) : Flow<LibraryViewModel.SortOption> {
    override suspend fun collect(collector: FlowCollector<LibraryViewModel.SortOption>) {
        upstream.collect(SortOptionCollector(collector))
    }
}
