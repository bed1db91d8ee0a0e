/*
 * Keeps the library screen's state in one MutableStateFlow. Derived flows are built from parts of
 * that state with transformLatest: a new value cancels the collection still running for the old
 * one. stateIn with Eagerly starts both derived flows in viewModelScope at construction, each with
 * an empty list. The selection set feeds the download and delete actions. Backup, restore and
 * health check go through runTask, which raises a busy flag and later replaces it with a message.
 */
package com.jaldeza.grantha.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.jaldeza.grantha.data.local.GranthaEntity
import com.jaldeza.grantha.data.repository.GranthaRepository
import com.jaldeza.grantha.service.DownloadService
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class LibraryViewModel(val repository: GranthaRepository, application: Application) : AndroidViewModel(application) {
    enum class SortOption { NAME, SIZE, PAGES }
    enum class LibraryFilter { ALL, DOWNLOADED, NOT_DOWNLOADED }
    /**
     * Bundles the four state values that the filtered catalog depends on. emitFilteredGranthas
     * receives them.
     */
    data class StateParams(val sort: SortOption, val asc: Boolean, val filterMode: LibraryFilter, val query: String)

    data class UiState(
        val searchQuery: String = "",
        val sortOption: SortOption = SortOption.NAME,
        val isAscending: Boolean = true,
        val filterMode: LibraryFilter = LibraryFilter.ALL,
        val selectedNames: Set<String> = emptySet(),
        val isBackingUp: Boolean = false,
        val isRestoring: Boolean = false,
        val isHealthChecking: Boolean = false,
        val message: String? = null,
    )

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState

    /** The catalog searched, filtered and sorted as the state says. */
    val granthas: StateFlow<List<GranthaEntity>> =
        combine(SortOptionFlow(_uiState), AscendingFlow(_uiState), FilterModeFlow(_uiState), SearchQueryFlow(_uiState), packStateParams)
            .transformLatest { emitFilteredGranthas(this, it) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Follows only the search query, with the same cancel-and-restart behavior as granthas.
     */
    val tagSuggestions: StateFlow<List<String>> = SearchQueryStateFlow(_uiState)
        .transformLatest { emitTagSuggestions(this, it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val downloadProgress = repository.downloadProgress

    init {
        // Runs once, when the view model is created. Any failure of the refresh becomes a message
        // instead of reaching the caller.
        viewModelScope.launch {
            runCatching { repository.refreshCatalog() }.onFailure { setMessage("Catalog server not reachable") }
        }
    }

    /**
     * Builds the body of the cold flow that emitTagSuggestions creates, so a new TagSuggestions is
     * collected for each query.
     */
    internal fun suggestionsLambda(query: String): suspend FlowCollector<List<String>>.() -> Unit =
        { TagSuggestions(this@LibraryViewModel, query).collect(this) }

    fun setSearchQuery(query: String) = _uiState.update { it.copy(searchQuery = query) }
    fun setFilterMode(filter: LibraryFilter) = _uiState.update { it.copy(filterMode = filter) }
    fun setSortOption(option: SortOption) = _uiState.update { it.copy(sortOption = option) }
    fun toggleSortDirection() = _uiState.update { it.copy(isAscending = !it.isAscending) }
    /**
     * Adds a name that is absent and removes one that is present, so two calls with the same name
     * cancel out.
     */
    fun toggleSelection(name: String) = _uiState.update {
        it.copy(selectedNames = if (name in it.selectedNames) it.selectedNames - name else it.selectedNames + name)
    }
    fun selectAll(names: List<String>) = _uiState.update { it.copy(selectedNames = names.toSet()) }
    fun clearSelection() = _uiState.update { it.copy(selectedNames = emptySet()) }
    fun setMessage(message: String?) = _uiState.update { it.copy(message = message) }

    /**
     * The selection is read before clearSelection runs, so the service gets the names that were
     * selected.
     */
    fun downloadSelected() {
        DownloadService.start(getApplication(), _uiState.value.selectedNames)
        clearSelection()
    }

    fun deleteSelected() {
        // Captured before clearing, because clearSelection replaces the set in the state. The
        // delete then runs later in a coroutine with this copy.
        val names = _uiState.value.selectedNames
        clearSelection()
        viewModelScope.launch { repository.deleteDownloads(names) }
    }

    fun deleteAllDownloads() {
        viewModelScope.launch {
            repository.deleteAllDownloads()
            // Set only after deleteAllDownloads returns.
            setMessage("All downloads deleted")
        }
    }

    /**
     * The message is built after backup returns its count.
     */
    fun backup() = runTask({ it.copy(isBackingUp = true) }) { "Backed up ${repository.backup()} books to ${repository.backupDir()}" }

    fun restore() = runTask({ it.copy(isRestoring = true) }) { "Restored ${repository.restore()} books" }

    fun runHealthCheck() = runTask({ it.copy(isHealthChecking = true) }) {
        repository.healthCheck().let { "Checked ${it.checked} books: ${it.unmarked} unreadable unmarked, ${it.marked} found and marked" }
    }

    /** Raises a flag, runs the task, then lowers every flag and shows the task's message or error. */
    private fun runTask(flag: (UiState) -> UiState, task: suspend () -> String) {
        // Set synchronously, before the coroutine starts, so the busy UI disables its buttons at
        // once.
        _uiState.update(flag)
        viewModelScope.launch {
            val message = runCatching { task() }.getOrElse { "Failed: ${it.message}" }
            // Lowers all three flags, not only the one raised. The result of the task also
            // replaces any earlier message.
            _uiState.update { it.copy(isBackingUp = false, isRestoring = false, isHealthChecking = false, message = message) }
        }
    }
}
