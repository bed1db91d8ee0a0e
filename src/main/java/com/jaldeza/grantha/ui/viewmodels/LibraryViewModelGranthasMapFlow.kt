/*
 * Wraps a grantha flow so that every list it emits reaches the collector already searched,
 * filtered and sorted.
 */
package com.jaldeza.grantha.ui.viewmodels

import com.jaldeza.grantha.data.local.GranthaEntity
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel.StateParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every list of the base flow through [LibraryViewModelGranthasMapCollector].
 */
class LibraryViewModelGranthasMapFlow(
	private val baseFlow: Flow<List<GranthaEntity>>,
	private val params: StateParams
) : Flow<List<GranthaEntity>> {
	override suspend fun collect(collector: FlowCollector<List<GranthaEntity>>) {
		// Each collect starts a fresh collection of the base flow, through its own mapping
		// collector.
		baseFlow.collect(LibraryViewModelGranthasMapCollector(collector, params))
	}
}
