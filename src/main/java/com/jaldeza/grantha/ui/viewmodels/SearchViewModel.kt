/*
 * Holds the search screen's state and runs two kinds of search. The basic search filters an
 * in-memory copy of the catalog, kept by collecting the repository for the view model's lifetime.
 * The advanced search runs on Dispatchers.Default as a single job, and starting a new one cancels
 * the old. Picking a book runs a deep search whose snippets are cached until the next search.
 * Suggestions come from the catalog's tags and book names.
 */
package com.jaldeza.grantha.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.jaldeza.grantha.data.local.GranthaEntity
import com.jaldeza.grantha.data.repository.GranthaRepository
import com.jaldeza.grantha.domain.search.SearchMode
import com.jaldeza.grantha.domain.search.SearchResult
import com.jaldeza.grantha.domain.search.TextLogic
import com.jaldeza.grantha.service.DownloadService
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SearchViewModel(val repository: GranthaRepository, application: Application) : AndroidViewModel(application) {
    enum class SuggestionType { TAG, GRANTHA }
    /**
     * TAG and GRANTHA suggestions differ only when applied to the tags query, where a book name
     * also sets exactBookLock.
     */
    data class Suggestion(val text: String, val type: SuggestionType)

    /**
     * Query inputs, options and the output of both searches live in one immutable value. Every
     * change copies it through update.
     */
    data class UiState(
        val textQuery: String = "",
        val tagsQuery: String = "",
        val negativeTagsQuery: String = "",
        val exactBookLock: String? = null,
        val isAdvancedMode: Boolean = false,
        val isOptionsExpanded: Boolean = false,
        val textLogic: TextLogic = TextLogic.AND,
        val searchMode: SearchMode = SearchMode.CONTAINS,
        val sanskritNormalize: Boolean = false,
        val customRules: List<Pair<String, String>> = emptyList(),
        val maxPerBook: Int = 50,
        val directPageView: Boolean = false,
        val isSearching: Boolean = false,
        val hasSearched: Boolean = false,
        val progress: Float = 0f,
        val statusText: String = "",
        val basicResults: List<GranthaEntity> = emptyList(),
        val results: List<SearchResult> = emptyList(),
        val matchingCount: Int = 0,
        val limitReached: Boolean = false,
        val error: String? = null,
        val selectedBook: String? = null,
        val selectedBookResults: List<SearchResult> = emptyList(),
        val isLoadingBookResults: Boolean = false,
        val cachedBookSnippets: Map<String, List<SearchResult>> = emptyMap(),
    ) {
        /** The rules that searching and highlighting apply: only with normalization on and a rule defined. */
        val activeRules: List<Pair<String, String>>? get() = if (sanskritNormalize) customRules.takeIf { it.isNotEmpty() } else null
    }

    /**
     * Internal, so other code in this module can update the state directly.
     */
    internal val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState
    /**
     * The advanced search currently running. It is kept only so the next search can cancel it.
     */
    var searchJob: Job? = null

    /** The whole catalog; basic results follow its changes, e.g. a finished download. */
    var allGranthas: List<GranthaEntity> = emptyList()
        set(value) {
            field = value
            // The basic search runs again only after a first search, so results never appear
            // before the user has searched.
            if (_uiState.value.hasSearched) basicSearch()
        }

    init {
        viewModelScope.launch { repository.getAllGranthas().collect(AllGranthasCollector(this@SearchViewModel)) }
    }

    /** Changes options and queries; results stay until the next search. */
    fun updateState(change: (UiState) -> UiState) = _uiState.update(change)

    /** Results are keyed by book or by page according to this flag, so the other view's results go. */
    fun setDirectPageView(on: Boolean) = _uiState.update { it.copy(directPageView = on, results = emptyList()) }

    fun search() {
        // The basic search always runs, in either mode. Only advanced mode goes on to the job
        // below.
        basicSearch()
        if (!_uiState.value.isAdvancedMode) return
        searchJob?.cancel()
        _uiState.update {
            it.copy(isSearching = true, results = emptyList(), progress = 0f, statusText = "", error = null, limitReached = false,
                selectedBook = null, selectedBookResults = emptyList(), cachedBookSnippets = emptyMap())
        }
        // Read after the reset, so the job sees this search's queries and options together with
        // the cleared output.
        val state = _uiState.value
        // Started lazily and assigned to searchJob before start, so searchJob already refers to
        // this job before any of its code runs.
        val job = viewModelScope.launch(Dispatchers.Default, CoroutineStart.LAZY) {
            try {
                runAdvancedSearch(state, textQueries(state))
            } finally {
                // isSearching is lowered on every outcome, including failure and cancellation.
                _uiState.update { it.copy(isSearching = false) }
            }
        }
        searchJob = job
        job.start()
    }

    private fun basicSearch() = _uiState.update { state ->
        val q = state.textQuery.trim().lowercase()
        val found = allGranthas.filter { q in it.name.lowercase() || q in it.tags.lowercase() || q in it.subbooksRaw.lowercase() }
        state.copy(basicResults = found, hasSearched = true)
    }

    /**
     * Splits on commas, trims each part and drops blanks. For example, "a, ,b" gives ["a", "b"].
     */
    private fun textQueries(state: UiState) = state.textQuery.split(",").map { it.trim() }.filter { it.isNotBlank() }

    fun selectBookForDeepSearch(bookName: String) {
        val state = _uiState.value
        val cached = state.cachedBookSnippets[bookName]
        // A cached book shows its snippets at once with no loading flag. Otherwise the list starts
        // empty and loading is set. search empties the cache, so each new search computes snippets
        // again.
        _uiState.update { it.copy(selectedBook = bookName, selectedBookResults = cached.orEmpty(), isLoadingBookResults = cached == null) }
        // Uses the snapshot taken before the update, which holds the queries and options of the
        // last edit.
        if (cached == null) viewModelScope.launch(Dispatchers.Default) { searchBookDeep(bookName, state, textQueries(state)) }
    }

    /**
     * Clearing the selection brings the advanced results back into the list.
     */
    fun clearBookSelection() = _uiState.update { it.copy(selectedBook = null, selectedBookResults = emptyList(), isLoadingBookResults = false) }

    fun showNoBooksFound() = NoBooksUpdate(this).update()

    fun dismissError() = _uiState.update { it.copy(error = null) }

    fun downloadGrantha(name: String) = DownloadService.start(getApplication(), listOf(name))

    /** Tags, then book names, that hold the last comma-separated term of [query]. */
    fun tagSuggestions(query: String): List<Suggestion> {
        // Only the last comma-separated term, trimmed, is matched. For example, "a, gi" matches
        // against "gi".
        val matches = TagQueryFilter(query.substringAfterLast(',').trim())
        // Tags are collected across all books, deduplicated and cut to 10. Up to 5 book names
        // follow, so at most 15 suggestions are returned, with tags first.
        val tags = allGranthas.flatMap(SearchViewModelTagSuggestions).filter(matches).distinct().take(10).map(tagSuggestionMapper)
        return tags + allGranthas.map { it.name }.filter(matches).take(5).map { Suggestion(it, SuggestionType.GRANTHA) }
    }

    /** Replaces the last term of the tags (or negative tags) query; a book name picked for the tags locks the search to it. */
    fun applyTagSuggestion(suggestion: Suggestion, negative: Boolean) = _uiState.update {
        val current = if (negative) it.negativeTagsQuery else it.tagsQuery
        // Everything before the last comma is kept and the last term is replaced. "a, b, gi" with
        // "gita" gives "a, b, gita". With no comma, substringBeforeLast returns "", so "gi" gives
        // "gita".
        val query = (current.substringBeforeLast(',', "").let { head -> if (head.isBlank()) "" else "$head, " }) + suggestion.text
        // A pick for the negative tags never touches exactBookLock. In the tags field a TAG pick
        // leaves any existing lock in place.
        if (negative) it.copy(negativeTagsQuery = query)
        else it.copy(tagsQuery = query, exactBookLock = if (suggestion.type == SuggestionType.GRANTHA) suggestion.text else it.exactBookLock)
    }
}
