/*
 * Feeds the repository's grantha lists, reshaped by the given state parameters, into the caller's
 * collector.
 */
package com.jaldeza.grantha.ui.viewmodels

import com.jaldeza.grantha.data.local.GranthaEntity
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel.StateParams
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun LibraryViewModel.emitFilteredGranthas(
	collector: FlowCollector<List<GranthaEntity>>,
	params: StateParams
) {
	// Suspends for as long as the repository flow keeps emitting.
	collector.emitAll(LibraryViewModelGranthasMapFlow(repository.getAllGranthas(), params))
}
