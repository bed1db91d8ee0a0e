/*
 * Checks the library's search, filter and sort rules on the collector alone, with no UI, over
 * three small books.
 */
package com.jaldeza.grantha

import com.jaldeza.grantha.data.local.GranthaEntity
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel.LibraryFilter
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel.SortOption
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel.StateParams
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModelGranthasMapCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class LibraryRulesTest {
    private val books = listOf(
        GranthaEntity("b", "Veda, x", "Part:1", isDownloaded = true, sizeBytes = 30, pageCount = 2),
        GranthaEntity("A", "epic", "", sizeBytes = 10, pageCount = 5),
        GranthaEntity("c", "veda", "", sizeBytes = 20, pageCount = 1),
    )

    /**
     * Emits the books once through the collector with these parameters and returns the names it
     * hands to the callback.
     */
    private fun shown(query: String = "", filter: LibraryFilter = LibraryFilter.ALL, sort: SortOption = SortOption.NAME, asc: Boolean = true) =
        runBlocking {
            var out = emptyList<GranthaEntity>()
            LibraryViewModelGranthasMapCollector({ out = it }, StateParams(sort, asc, filter, query)).emit(books)
            out.map { it.name }
        }

    @Test
    fun searchNeedsEveryTermInNameTagsOrSubBooks() {
        assertEquals(listOf("b", "c"), shown("VEDA"))
        // Terms are comma-separated and all must match: b has "veda" in its tags and "part" in its
        // sub-books, while c lacks "part".
        assertEquals(listOf("b"), shown("veda, part"))
        // Blank terms are ignored, so every book shows.
        assertEquals(listOf("A", "b", "c"), shown(" , "))
    }

    @Test
    fun filtersAndSortsBothWays() {
        assertEquals(listOf("b"), shown(filter = LibraryFilter.DOWNLOADED))
        assertEquals(listOf("A", "c"), shown(filter = LibraryFilter.NOT_DOWNLOADED))
        assertEquals(listOf("c", "b", "A"), shown(asc = false))
        // Sizes 10, 20 and 30 give A, c, b ascending; page counts 5, 2 and 1 give A, b, c
        // descending.
        assertEquals(listOf("A", "c", "b"), shown(sort = SortOption.SIZE))
        assertEquals(listOf("A", "b", "c"), shown(sort = SortOption.PAGES, asc = false))
    }
}
