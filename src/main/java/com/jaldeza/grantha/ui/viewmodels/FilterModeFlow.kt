/*
 * Turns upstream UiState emissions into LibraryFilter values via FilterModeCollector; each collect
 * call starts its own upstream collection.
 */
package com.jaldeza.grantha.ui.viewmodels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterModeFlow(
    private val upstream: Flow<LibraryViewModel.UiState>
) : Flow<LibraryViewModel.LibraryFilter> {
    override suspend fun collect(collector: FlowCollector<LibraryViewModel.LibraryFilter>) {
        upstream.collect(FilterModeCollector(collector))
    }
}
