package com.jaldeza.grantha.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun LibraryViewModel.emitTagSuggestions(
	collector: FlowCollector<List<String>>,
	query: String
) {
	// The returned block runs as a cold flow, once per collection.
	val suggestions = kotlinx.coroutines.flow.flow(suggestionsLambda(query))
	collector.emitAll(suggestions)
}
