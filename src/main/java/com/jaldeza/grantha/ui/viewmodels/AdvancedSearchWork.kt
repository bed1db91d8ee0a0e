/*
 * Runs a search across many books: it loads the downloaded books, keeps those that pass the
 * comma-separated include and exclude tag lists, and publishes how many matched. Each book is then
 * turned into a per-book flow by GranthaFlowFactory, and these flows run merged with concurrency
 * equal to the processor count. If no book passes the tags, every candidate book is processed
 * instead. The shared IntRef counter and the total are handed to the factory so its flows can
 * track progress.
 */
package com.jaldeza.grantha.ui.viewmodels

import com.jaldeza.grantha.domain.search.SearchEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref

internal suspend fun SearchViewModel.runAdvancedSearch(state: SearchViewModel.UiState, textQueries: List<String>) {
    var booksToSearch = repository.downloadedGranthas.first()
    if (booksToSearch.isEmpty()) {
        // Returns before matchingCount is touched.
        withContext(Dispatchers.Main) { showNoBooksFound() }
        return
    }

    // 1. Determine Global Matching Books
    val tagQueries = state.tagsQuery.split(",").map { it.trim().lowercase() }.filter { it.isNotBlank() }
    val negTagQueries = state.negativeTagsQuery.split(",").map { it.trim().lowercase() }.filter { it.isNotBlank() }

    // The containment check is case-sensitive: lock "Gita" with tags "gita, vedanta" leaves the
    // list unfiltered.
    if (state.exactBookLock != null && state.tagsQuery.contains(state.exactBookLock)) {
        booksToSearch = booksToSearch.filter { it.name == state.exactBookLock }
    }

    val matchingBooksByTags = booksToSearch.filter { book ->
        SearchEngine.matchesTags(book.tags.lowercase(), book.name.lowercase(), book.subbooksRaw.lowercase(), tagQueries, negTagQueries)
    }

    _uiState.update { it.copy(matchingCount = matchingBooksByTags.size) }

    // 2. Determine Execution Scope
    val booksToProcess = if (matchingBooksByTags.isNotEmpty()) matchingBooksByTags else booksToSearch
    val totalBooks = booksToProcess.size
    val booksProcessed = Ref.IntRef()
    val concurrency = Runtime.getRuntime().availableProcessors()
    val flowFactory = GranthaFlowFactory(this, textQueries, state, tagQueries, negTagQueries, matchingBooksByTags.size, booksProcessed, totalBooks)

    // collect() only drives the merged flows and consumes none of their values.
    booksToProcess.asFlow()
        .flatMapMerge(concurrency) { book -> flowFactory.create(book) }
        .collect()
}
