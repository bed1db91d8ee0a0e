/*
 * Collects upstream through an AscendingCollector, so each UiState yields one Boolean; equal
 * consecutive values are still emitted.
 */
package com.jaldeza.grantha.ui.viewmodels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AscendingFlow(
    private val upstream: Flow<LibraryViewModel.UiState>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AscendingCollector(collector))
    }
}
