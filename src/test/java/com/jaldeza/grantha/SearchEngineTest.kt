/*
 * Checks SearchEngine over two small books whose pages are split by form feeds. Alpha's pages
 * start at offsets 0, 10 and 24, and Beta's at 0 and 15. search() runs searchAll with at most 10
 * results a book and 40 characters of context, and reports each result as "book page".
 */
package com.jaldeza.grantha

import com.jaldeza.grantha.domain.search.SearchEngine
import com.jaldeza.grantha.domain.search.SearchMode
import com.jaldeza.grantha.domain.search.TextLogic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchEngineTest {
    private val books = mapOf(
        "Alpha" to Triple("rama went\u000Cto the forest\u000Crama and sita", "epic, kanda", "First:1;Second:2"),
        "Beta" to Triple("yogasthah kuru\u000Cyoga is calm rama", "yoga", ""),
    )

    private fun search(vararg queries: String, logic: TextLogic = TextLogic.OR, tags: List<String> = emptyList(),
                       negative: List<String> = emptyList(), mode: SearchMode = SearchMode.CONTAINS, rules: List<Pair<String, String>>? = null,
                       cross: Boolean = false) =
        SearchEngine.searchAll(books, queries.toList(), logic, tags, negative, rules, 10, cross, mode, 40)
            .map { "${it.granthaName} ${it.page}" }

    @Test
    fun pagesComeFromFormFeedsOneResultAPage() {
        assertEquals(listOf("Alpha 1", "Alpha 3", "Beta 2"), search("rama"))
        // The cache is keyed by name and already holds Alpha from the search above, so the empty
        // text here is ignored; because rawText is empty, the context is NO_TEXT.
        val prepared = SearchEngine.prepareText("Alpha", "")
        val limited = SearchEngine.smartSearchInternal(prepared, "", "rama", "Alpha", emptyList(), null, 1, SearchMode.CONTAINS, emptyList())
        assertEquals(listOf(SearchEngine.NO_TEXT), limited.map { it.contextText })
        // Offset 20 with size 10 takes characters 15 to 24, "e forest" plus a form feed and "r";
        // the form feed folds to a space.
        assertEquals("e forest r", SearchEngine.extractContext(books.getValue("Alpha").first, 20, 10))
    }

    @Test
    fun textLogicTagsAndCrossBookSearch() {
        // AND drops Alpha, which has no "calm"; Beta's two hits share page 2.
        assertEquals(listOf("Beta 2"), search("rama", "calm", logic = TextLogic.AND))
        assertEquals(listOf("Alpha 1", "Alpha 3", "Beta 2"), search("rama", "calm", logic = TextLogic.OR))
        assertEquals(listOf("Beta 2"), search("rama", tags = listOf("yoga")))
        assertEquals(listOf("Beta 2"), search("rama", negative = listOf("epic")))
        assertEquals(listOf("Alpha 1", "Beta 2"), search("rama", cross = true))
        assertTrue(SearchEngine.matchesTags("epic", "alpha", "first:1", listOf("first"), emptyList()))
        assertFalse(SearchEngine.matchesTags("epic", "alpha", "", listOf("epic"), listOf("alp")))
    }

    @Test
    fun subBookNamedInTagsLimitsThePages() {
        // "second" names the sub-book that starts at page 2, so Alpha's hit on page 1 is dropped;
        // Beta lacks the tag.
        assertEquals(listOf("Alpha 3"), search("rama", tags = listOf("second")))
        assertEquals(listOf("First" to 1, "Second" to 2), SearchEngine.parseSubBooks("First:1;bad;Second:2"))
    }

    @Test
    fun wholeWordsNormalizationAndHighlight() {
        assertEquals(listOf("Beta 1", "Beta 2"), search("yoga"))
        // The hit on page 1 is followed by "s", a letter.
        assertEquals(listOf("Beta 2"), search("yoga", mode = SearchMode.WHOLE_WORD))
        // The rules turn the text "yogasthah" into "yogastaḥ", which the query matches.
        assertEquals(listOf("Beta 1"), search("yogastaḥ", rules = listOf("sth" to "st", "h" to "ḥ")))
        val text = "Idaṁ sarvam idaṃ"
        val highlighted = SearchEngine.highlightText(text, listOf("idaṃ"), listOf("ṁ" to "ṃ"), SearchMode.CONTAINS)
        // Offsets map back to the original text, so the capitalised "Idaṁ" is highlighted too.
        assertEquals(listOf("Idaṁ", "idaṃ"), highlighted.spanStyles.map { text.substring(it.start, it.end) })
    }
}
