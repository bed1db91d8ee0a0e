package com.jaldeza.grantha.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal class TagSuggestions(
    private val model: LibraryViewModel,
    private val query: String
) {
    // Emits at most 15 tags: the first ones for a blank query, otherwise those containing it (case-insensitive).
    suspend fun collect(collector: FlowCollector<List<String>>) {
        // Tags are fetched again on every collect call.
        val allTags = model.repository.getAllTags()
        // Whitespace-only queries count as blank; other queries are matched untrimmed, spaces
        // included.
        if (query.isBlank()) {
            collector.emit(allTags.take(15))
        } else {
            collector.emit(allTags.filter { it.contains(query, true) }.take(15))
        }
    }
}
