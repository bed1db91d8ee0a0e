/*
 * Opens a book by name, loads its text asynchronously and splits it into pages on form-feed
 * characters. It then serves one 1-based page at a time. Paging clamps the page to the loaded
 * range, and highlightedPage marks the stored query's terms in the current page.
 */
package com.jaldeza.grantha.ui.viewmodels

import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaldeza.grantha.data.repository.GranthaRepository
import com.jaldeza.grantha.domain.search.SearchEngine
import com.jaldeza.grantha.domain.search.SearchMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Shows one book page by page, the search query highlighted. */
class ReaderViewModel(private val repository: GranthaRepository) : ViewModel() {
    data class UiState(
        val name: String = "",
        val pages: List<String> = emptyList(),
        val page: Int = 1,
        val query: String = "",
        val error: String? = null,
    )

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState

    fun open(name: String, page: Int, query: String) {
        // Replacing the whole state drops the previous book's pages and error. Until the load
        // finishes, pages stay empty.
        _uiState.value = UiState(name = name, page = page, query = query)
        viewModelScope.launch {
            // A missing text gives null and leads to the error message. split always returns at
            // least one element, so coerceIn(1, pages.size) has a valid range. With 3 pages, a
            // requested page 9 becomes 3 and page 0 becomes 1.
            val pages = repository.getGranthaText(name)?.split('\u000C')
            _uiState.update {
                if (pages == null) it.copy(error = "This book cannot be read. Download it again from the Library.")
                else it.copy(pages = pages, page = page.coerceIn(1, pages.size))
            }
        }
    }

    fun nextPage() = _uiState.update { it.copy(page = (it.page + 1).coerceAtMost(it.pages.size)) }

    fun previousPage() = _uiState.update { it.copy(page = (it.page - 1).coerceAtLeast(1)) }

    /**
     * Expects page to be within 1..pages.size, which the screen ensures by calling this only when
     * pages exist. Comma-separated query parts are highlighted in CONTAINS mode whatever mode
     * found the page.
     */
    fun highlightedPage(state: UiState): AnnotatedString = SearchEngine.highlightText(
        state.pages[state.page - 1].trim(),
        state.query.split(",").filter { it.isNotBlank() },
        null,
        SearchMode.CONTAINS,
    )
}
