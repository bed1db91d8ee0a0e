package com.jaldeza.grantha.ui.viewmodels

import com.jaldeza.grantha.data.local.GranthaEntity
import com.jaldeza.grantha.domain.search.SearchEngine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.yield
import kotlin.jvm.internal.Ref

class GranthaSearchFlow(
    private val grantha: GranthaEntity,
    private val model: SearchViewModel,
    private val textQueries: List<String>,
    private val state: SearchViewModel.UiState,
    private val tagQueries: List<String>,
    private val negTagQueries: List<String>,
    private val matchingCount: Int,
    private val booksProcessed: Ref.IntRef,
    private val totalBooks: Int
) {
    fun build(): Flow<Unit> = flow {
        yield() // Let other coroutines run

        var fullText: String? = null
        // A cached grantha gets empty text; a null text means nothing loaded, so the book only
        // counts toward progress.
        if (SearchEngine.hasCache(grantha.name)) {
            fullText = "" // Cached grantha: no text needs to be loaded
        } else {
            fullText = model.repository.getGranthaText(grantha.name)
        }

        if (fullText != null) {
            // Map the target grantha and search it
            val targetMap = mapOf(grantha.name to Triple(fullText, grantha.tags, grantha.subbooksRaw))

            // With several matching books outside direct page view, cap hits per book, search
            // across books and skip context; otherwise up to 500 hits with 500-character context.
            val isRestricted =
                !state.directPageView && matchingCount != 1

            val results = SearchEngine.searchAll(
                granthaMap = targetMap,
                textQueries = textQueries,
                textLogic = state.textLogic,
                tagQueries = tagQueries,
                negativeTagQueries = negTagQueries,
                normalizationRules = state.activeRules,
                maxPerBook = if (isRestricted) state.maxPerBook else 500,
                crossBookSearch = isRestricted,
                searchMode = state.searchMode,
                contextSize = if (isRestricted) 0 else 500
            )

            // Read once for all results, and only when one came without context: none was asked
            // for, or a cached grantha was searched with an empty string.
            val currentText = if (results.any { it.contextText == SearchEngine.NO_TEXT }) model.repository.getGranthaText(grantha.name) else null
            val enrichedResults = results.map { res ->
                var finalRes = res
                // Synthesize context only when the search returned none
                if (res.contextText == SearchEngine.NO_TEXT) {
                    if (currentText != null) {
                        val synthesized = SearchEngine.extractContext(currentText, res.matchOffset)
                        finalRes = res.copy(contextText = "...$synthesized...")
                    }
                }

                // Always calculate highlights for the snippet we DO have
                val highlighted = SearchEngine.highlightText(
                    finalRes.contextText,
                    textQueries,
                    state.activeRules,
                    searchMode = state.searchMode
                )
                finalRes.copy(highlightedText = highlighted)
            }

            // Holding the lock keeps the size check, counter bump and append together across book
            // flows sharing model.
            synchronized(model) {
                val currentTotal = model._uiState.value.results.size
                // The 500 limit only applies in direct page view or for a unique match.
                if ((!state.directPageView && matchingCount != 1) || currentTotal < 500) {
                    // Once 500 results exist in unrestricted mode, later books are neither counted
                    // nor added.
                    booksProcessed.element++

                    // Under the limit, only take as many results as still fit
                    val itemsToAdd = if (state.directPageView || matchingCount == 1) {
                        // E.g. 480 results held leaves 20, so at most 20 of this book's hits are
                        // added.
                        val remaining = 500 - currentTotal
                        enrichedResults.take(remaining)
                    } else {
                        enrichedResults
                    }

                    // Throttles updates to books with hits, every fifth book and the last; with 12
                    // books and no hits, updates land at 5, 10 and 12.
                    if (itemsToAdd.isNotEmpty() || booksProcessed.element % 5 == 0 || (booksProcessed.element == totalBooks)) {
                        model._uiState.update {
                            it.copy(
                                progress = booksProcessed.element.toFloat() / totalBooks,
                                statusText = grantha.name, // Use statusText for transient filename
                                results = it.results + itemsToAdd
                            )
                        }
                    }

                    // Cancel the search job once 500 results are reached
                    if ((state.directPageView || matchingCount == 1) && model._uiState.value.results.size >= 500) {
                        model._uiState.update { s ->
                            s.copy(progress = 1f, statusText = "Limit reached (500 matches)", limitReached = true)
                        }
                        // Ends the remaining book searches.
                        model.searchJob?.cancel()
                    }
                }
            }
        } else {
            synchronized(model) {
                booksProcessed.element++
                model._uiState.update {
                    it.copy(progress = booksProcessed.element.toFloat() / totalBooks)
                }
            }
        }
        // One Unit per book, emitted after the state update.
        emit(Unit)
    }
}
