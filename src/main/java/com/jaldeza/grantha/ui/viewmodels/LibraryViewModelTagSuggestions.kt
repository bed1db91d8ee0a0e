/*
 * Emits the tag suggestions for a query into the given collector.
 */
package com.jaldeza.grantha.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal suspend fun LibraryViewModel.emitTagSuggestions(
	collector: FlowCollector<List<String>>,
	query: String
) {
	// The flow is cold, so the block from suggestionsLambda runs only when emitAll collects it on
	// the next line.
	val suggestions = flow(suggestionsLambda(query))
	collector.emitAll(suggestions)
}
