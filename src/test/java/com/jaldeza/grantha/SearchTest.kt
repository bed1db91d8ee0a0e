/*
 * Exercises the Search screen and SearchViewModel against the catalog server. It covers a basic
 * search that downloads and opens a book, and an advanced search that lists one row a book and
 * then that book's pages. It also covers highlight and tag rules, the error when nothing is
 * downloaded, tag suggestions and the 500-result cap. Tests drive the UI or update the view
 * model's state directly, then wait on uiState.
 */
package com.jaldeza.grantha

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.jaldeza.grantha.data.local.GranthaEntity
import com.jaldeza.grantha.domain.search.SearchEngine
import com.jaldeza.grantha.ui.viewmodels.GranthaFlowFactory
import com.jaldeza.grantha.ui.viewmodels.SearchViewModel
import com.jaldeza.grantha.ui.viewmodels.SearchViewModel.Suggestion
import com.jaldeza.grantha.ui.viewmodels.SearchViewModel.SuggestionType
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.jvm.internal.Ref

class SearchTest : AppTest() {
    private val viewModel get() = ViewModelProvider(rule.activity)[SearchViewModel::class.java]
    private val state get() = viewModel.uiState.value
    /**
     * Each result as "name page", so lists can be compared.
     */
    private val rows get() = state.results.map { "${it.granthaName} ${it.page}" }

    @Test
    fun basicSearchDownloadsThenOpensABook() {
        awaitText("Yoga Sutra")
        search("sutra", advanced = false)
        tapWhenShown("Tap to download")
        // Tapping the row only starts the download service; this runs the service to completion.
        finishDownloads("Yoga Sutra")
        tapWhenShown("Downloaded: tap to read")
        awaitText("Page 1 of 3")
    }

    @Test
    fun advancedSearchListsBooksThenPagesThenOpensOne() {
        download("Bhagavad Gita", "Ramayana", "Yoga Sutra")
        search("dharma", advanced = true)
        await { !state.isSearching }
        // There is one row a book, its first page with a match; the list is sorted so the
        // comparison does not depend on result order.
        assertEquals(listOf("Bhagavad Gita 1", "Ramayana 2"), rows.sorted())
        assertEquals(1f, state.progress)
        rule.onNodeWithText("Ramayana · page 2").performClick()
        await { !state.isLoadingBookResults }
        // Tapping a book row loads every matching page of that book, each with a highlight.
        assertEquals(listOf(2, 4), state.selectedBookResults.map { it.page })
        assertTrue(state.selectedBookResults.all { it.highlightedText.spanStyles.isNotEmpty() })
        rule.onNodeWithText("Ramayana · page 4").performClick()
        awaitText("Page 4 of 4")
    }

    @Test
    fun highlightingSkipsRulesWhileNormalizationIsOff() {
        download("Bhagavad Gita", "Ramayana")
        viewModel.updateState { it.copy(customRules = listOf("satya" to "dharma"), sanskritNormalize = false) }
        search("dharma", advanced = true)
        await { !state.isSearching }
        rule.onNodeWithText("Ramayana · page 2").performClick()
        await { !state.isLoadingBookResults }
        // These are two book rows and Ramayana's two pages, with one span each: with normalization
        // off, the satya rule adds no highlights.
        assertEquals(List(4) { 1 }, (state.results + state.selectedBookResults).map { it.highlightedText.spanStyles.size })
    }

    @Test
    fun directPageViewAndNegativeTags() {
        download("Bhagavad Gita", "Ramayana")
        viewModel.setDirectPageView(true)
        search("dharma", advanced = true)
        await { !state.isSearching }
        // Direct page view lists every matching page rather than one row a book.
        assertEquals(listOf("Bhagavad Gita 1", "Ramayana 2", "Ramayana 4"), rows.sorted())
        viewModel.setDirectPageView(false)
        viewModel.updateState { it.copy(negativeTagsQuery = "epic") }
        // Re-runs the search after changing the state directly; the epic tag removes Ramayana.
        viewModel.search()
        await { !state.isSearching }
        assertEquals(listOf("Bhagavad Gita 1"), rows)
    }

    @Test
    fun advancedSearchWithNothingDownloadedAsksForBooks() {
        search("dharma", advanced = true)
        awaitText("Please download some books first.")
        rule.onNodeWithText("Dismiss").performClick()
        await { state.error == null }
    }

    @Test
    fun tagSuggestionsOfferTagsAndBooks() {
        await { viewModel.allGranthas.size == 4 }
        viewModel.updateState { it.copy(tagsQuery = "epic, yo") }
        // Suggestions come from the last comma-separated term, "yo": first a tag, then a book
        // name.
        val suggestions = viewModel.tagSuggestions(state.tagsQuery)
        assertEquals(listOf(Suggestion("yoga", SuggestionType.TAG), Suggestion("Yoga Sutra", SuggestionType.GRANTHA)), suggestions)
        // Picking the book replaces that term and locks the search to that book.
        viewModel.applyTagSuggestion(suggestions[1], negative = false)
        assertEquals("epic, Yoga Sutra", state.tagsQuery)
        assertEquals("Yoga Sutra", state.exactBookLock)
    }

    @Test
    fun directPageViewStopsAt500Results() = runBlocking {
        val book = GranthaEntity("Five Hundred Plus")
        // Seeds SearchEngine's shared cache, under the book's name, with 600 pages that each
        // contain "om".
        SearchEngine.prepareText(book.name, List(600) { "om namah" }.joinToString("\u000C"))
        val model = viewModel
        model.updateState { it.copy(directPageView = true) }
        GranthaFlowFactory(model, listOf("om"), model.uiState.value, emptyList(), emptyList(), 1, Ref.IntRef(), 1).create(book).collect()
        // There are 600 matching pages, but direct page view stops at 500 and flags the limit.
        assertEquals(500, state.results.size)
        assertTrue(state.limitReached)
    }
}
