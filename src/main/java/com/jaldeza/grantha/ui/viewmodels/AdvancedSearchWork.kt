package com.jaldeza.grantha.ui.viewmodels

import com.jaldeza.grantha.domain.search.SearchEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update

/**
 * Returns early when nothing is downloaded, so the scope built below always starts from at least
 * one book.
 */
internal suspend fun SearchViewModel.runAdvancedSearch(state: SearchViewModel.UiState, textQueries: List<String>) {
    var booksToSearch = repository.downloadedGranthas.first()
    if (booksToSearch.isEmpty()) {
        withContext(Dispatchers.Main) { showNoBooksFound() }
        return
    }

    // 1. Determine Global Matching Books
    val tagQueries = state.tagsQuery.split(",").map { it.trim().lowercase() }.filter { it.isNotBlank() }
    val negTagQueries = state.negativeTagsQuery.split(",").map { it.trim().lowercase() }.filter { it.isNotBlank() }

    // The exact-book lock narrows the set only when the tags query names that book; otherwise
    // every downloaded book stays eligible.
    if (state.exactBookLock != null && state.tagsQuery.contains(state.exactBookLock!!)) {
        booksToSearch = booksToSearch.filter { it.name == state.exactBookLock }
    }

    val matchingBooksByTags = booksToSearch.filter { book ->
        SearchEngine.matchesTags(book.tags.lowercase(), book.name.lowercase(), book.subbooksRaw.lowercase(), tagQueries, negTagQueries)
    }

    _uiState.update { it.copy(matchingBooksCount = matchingBooksByTags.size) }

    // 2. Determine Execution Scope
    val booksToProcess = if (matchingBooksByTags.isNotEmpty()) matchingBooksByTags else booksToSearch
    val totalBooks = booksToProcess.size
    var booksProcessed = 0
    val concurrency = Runtime.getRuntime().availableProcessors()

    booksToProcess.asFlow()
        .flatMapMerge(concurrency) { book ->
            flow<Unit> {
                // Once collection is cancelled, remaining books are skipped and progress stops
                // advancing.
                if (!currentCoroutineContext().isActive) return@flow

                val localCount = ++booksProcessed
                // Progress is a 0..1 fraction, e.g. 3 of 12 books gives 0.25.
                _uiState.update { it.copy(searchProgress = localCount.toFloat() / totalBooks) }
            }
        }
        .collect()
}
