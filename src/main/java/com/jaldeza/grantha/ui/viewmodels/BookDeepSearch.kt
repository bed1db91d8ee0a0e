/*
 * Searches one book for each text query, then stores the highlighted snippets as the selected
 * results and caches them under the book name. When SearchEngine already has a cache for the book,
 * the text is not loaded and an empty string is passed instead, so snippets may come back with
 * NO_TEXT as their context. A second pass then loads the real text and extracts context at each
 * match offset. Snippets are sorted by page before highlighting.
 */
package com.jaldeza.grantha.ui.viewmodels

import com.jaldeza.grantha.domain.search.SearchEngine
import com.jaldeza.grantha.domain.search.SearchResult
import kotlinx.coroutines.flow.update

internal suspend fun SearchViewModel.searchBookDeep(bookName: String, state: SearchViewModel.UiState, textQueries: List<String>) {
    val book = repository.getGranthaByName(bookName)
    // On a cache hit the null check below can fail only for a missing book.
    val text = if (SearchEngine.hasCache(bookName)) "" else repository.getGranthaText(bookName)
    if (book == null || text == null) {
        _uiState.update { it.copy(isLoadingBookResults = false, error = "Book text not found") }
        return
    }

    val subBooks = SearchEngine.parseSubBooks(book.subbooksRaw)
    val prepared = SearchEngine.prepareText(bookName, text)
    val allSnippets = mutableListOf<SearchResult>()

    val tagQueries = state.tagsQuery.split(",").map { it.trim().lowercase() }.filter { it.isNotBlank() }

    for (q in textQueries) {
        allSnippets.addAll(SearchEngine.smartSearchInternal(
            preparedText = prepared,
            rawText = text,
            query = q,
            bookName = bookName,
            subBooks = subBooks,
            activeRules = state.activeRules,
            maxPerBook = state.maxPerBook,
            searchMode = state.searchMode,
            tagQueries = tagQueries
        ))
    }

    // Final pass for deferred context extraction if needed
    var finalSnippets = allSnippets.sortedBy { it.page }
    if (finalSnippets.any { it.contextText == SearchEngine.NO_TEXT }) {
        val realText = repository.getGranthaText(bookName)
        // If the text is still unavailable, NO_TEXT snippets are kept unchanged.
        if (realText != null) {
            finalSnippets = finalSnippets.map { res ->
                if (res.contextText == SearchEngine.NO_TEXT) {
                    val ctx = SearchEngine.extractContext(realText, res.matchOffset)
                    res.copy(contextText = "...$ctx...")
                } else res
            }
        }
    }

    // Highlighting uses the same rules as the search, and all queries together.
    val highlighted = finalSnippets.map { res ->
        res.copy(highlightedText = SearchEngine.highlightText(res.contextText, textQueries, state.activeRules, state.searchMode))
    }
    // Caching adds or replaces this book's entry without touching the others.
    _uiState.update { it.copy(isLoadingBookResults = false, selectedBookResults = highlighted, cachedBookSnippets = it.cachedBookSnippets + (bookName to highlighted)) }
}
