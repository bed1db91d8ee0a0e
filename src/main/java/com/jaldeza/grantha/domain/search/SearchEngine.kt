package com.jaldeza.grantha.domain.search

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import java.util.concurrent.ConcurrentHashMap

/** How several text queries combine within one book. */
enum class TextLogic { AND, OR }

/** CONTAINS finds a query anywhere; WHOLE_WORD only where no letter stands right before or after it. */
enum class SearchMode { CONTAINS, WHOLE_WORD }

/**
 * Text search over books whose pages are separated by form feeds. Each book's prepared (lowercased)
 * text is cached by name. Normalization rules ("from" to "to") are applied to the text and the query
 * alike before they are compared; offsets always point into the book's own text.
 */
object SearchEngine {
    const val NO_TEXT = "MATCH_FOUND_WITHOUT_TEXT"
    private const val DEFAULT_CONTEXT = 200
    private val HIGHLIGHT = SpanStyle(background = Color(0xFFFFE082), fontWeight = FontWeight.Bold)

    class PreparedText(val lower: String, private val pageStarts: IntArray) {
        fun pageOf(offset: Int): Int = pageStarts.binarySearch(offset).let { if (it >= 0) it + 1 else -it - 1 }
    }

    private val cache = ConcurrentHashMap<String, PreparedText>()

    fun hasCache(bookName: String): Boolean = cache.containsKey(bookName)

    /** The cached prepared text of the book, made from [text] the first time. */
    fun prepareText(bookName: String, text: String): PreparedText = cache.getOrPut(bookName) {
        val starts = listOf(0) + text.indices.filter { text[it] == '\u000C' }.map { it + 1 }
        PreparedText(lower(text), starts.toIntArray())
    }

    /** "Name:firstPage" entries joined by ";"; malformed entries are skipped. */
    fun parseSubBooks(raw: String): List<Pair<String, Int>> = raw.split(";").mapNotNull { entry ->
        val name = entry.substringBeforeLast(':').trim()
        val page = entry.substringAfterLast(':', "").trim().toIntOrNull()
        if (name.isEmpty() || page == null) null else name to page
    }

    /** Arguments are lowercased: every tag query is found in tags, name or sub-books, and no negative one. */
    fun matchesTags(tags: String, name: String, subbooks: String, tagQueries: List<String>, negativeTagQueries: List<String>): Boolean {
        val found = { q: String -> tags.contains(q) || name.contains(q) || subbooks.contains(q) }
        return tagQueries.all(found) && negativeTagQueries.none(found)
    }

    /**
     * One result per page where [query] matches, at most [maxPerBook]. Where a tag query names
     * sub-books, only their pages are searched. With no [rawText] or no context size the context is
     * [NO_TEXT], to be cut from the text later.
     */
    fun smartSearchInternal(
        preparedText: PreparedText,
        rawText: String,
        query: String,
        bookName: String,
        subBooks: List<Pair<String, Int>>,
        activeRules: List<Pair<String, String>>?,
        maxPerBook: Int,
        searchMode: SearchMode,
        tagQueries: List<String>,
        contextSize: Int = DEFAULT_CONTEXT,
    ): List<SearchResult> {
        val sorted = subBooks.sortedBy { it.second }
        val named = sorted.indices.filter { i -> tagQueries.any { sorted[i].first.lowercase().contains(it) } }
            .map { i -> sorted[i].second until (sorted.getOrNull(i + 1)?.second ?: Int.MAX_VALUE) }
        return matches(preparedText.lower, query, activeRules, searchMode).asSequence()
            .map { it.first to preparedText.pageOf(it.first) }
            .filter { (_, page) -> named.isEmpty() || named.any { page in it } }
            .distinctBy { it.second }
            .take(maxPerBook)
            .map { (offset, page) ->
                val context = if (rawText.isEmpty() || contextSize == 0) NO_TEXT else "...${extractContext(rawText, offset, contextSize)}..."
                SearchResult(bookName, page, context, offset)
            }
            .toList()
    }

    /**
     * Searches each book (text, tags, sub-books by name) that matches the tag queries. With AND every
     * text query must match somewhere in the book, with OR one. Results are one per page, at most
     * [maxPerBook] a book; a cross-book search gives one result a book, the first page that matches.
     */
    fun searchAll(
        granthaMap: Map<String, Triple<String, String, String>>,
        textQueries: List<String>,
        textLogic: TextLogic,
        tagQueries: List<String>,
        negativeTagQueries: List<String>,
        normalizationRules: List<Pair<String, String>>?,
        maxPerBook: Int,
        crossBookSearch: Boolean,
        searchMode: SearchMode,
        contextSize: Int,
    ): List<SearchResult> = granthaMap.flatMap { (name, book) ->
        val (text, tags, subbooksRaw) = book
        if (!matchesTags(tags.lowercase(), name.lowercase(), subbooksRaw.lowercase(), tagQueries, negativeTagQueries)) {
            return@flatMap emptyList()
        }
        val prepared = prepareText(name, text)
        val subBooks = parseSubBooks(subbooksRaw)
        val perQuery = textQueries.map {
            smartSearchInternal(prepared, text, it, name, subBooks, normalizationRules, Int.MAX_VALUE, searchMode, tagQueries, contextSize)
        }
        val found = if (textLogic == TextLogic.AND) perQuery.all { it.isNotEmpty() } else perQuery.any { it.isNotEmpty() }
        if (!found) emptyList()
        else perQuery.flatten().sortedBy { it.page }.distinctBy { it.page }.take(if (crossBookSearch) 1 else maxPerBook)
    }

    /** About [size] characters of [text] around [offset], white space folded. */
    fun extractContext(text: String, offset: Int, size: Int = DEFAULT_CONTEXT): String {
        val start = (offset - size / 2).coerceIn(0, text.length)
        val end = (offset + size / 2).coerceIn(start, text.length)
        return text.substring(start, end).replace(Regex("\\s+"), " ").trim()
    }

    fun highlightText(text: String, queries: List<String>, rules: List<Pair<String, String>>?, searchMode: SearchMode): AnnotatedString {
        val lowered = lower(text)
        return buildAnnotatedString {
            append(text)
            queries.forEach { q -> matches(lowered, q, rules, searchMode).forEach { addStyle(HIGHLIGHT, it.first, it.last + 1) } }
        }
    }

    /** Lowercases char by char, so offsets stay those of the original text. */
    private fun lower(text: String) = String(CharArray(text.length) { text[it].lowercaseChar() })

    /** Ranges of [lowered] where [query] matches. */
    private fun matches(lowered: String, query: String, rules: List<Pair<String, String>>?, mode: SearchMode): List<IntRange> {
        val lowRules = rules?.map { lower(it.first) to lower(it.second) }
        val (text, map) = if (lowRules == null) lowered to null else normalize(lowered, lowRules)
        val q = lower(query.trim()).let { if (lowRules == null) it else normalize(it, lowRules).first }
        if (q.isEmpty()) return emptyList()
        val out = mutableListOf<IntRange>()
        var i = text.indexOf(q)
        while (i >= 0) {
            val end = i + q.length
            if (mode == SearchMode.CONTAINS || (!isWordChar(text.getOrNull(i - 1)) && !isWordChar(text.getOrNull(end)))) {
                out += if (map == null) i until end else map[i] until (if (end < map.size) map[end] else lowered.length)
            }
            i = text.indexOf(q, end)
        }
        return out
    }

    private fun isWordChar(c: Char?) = c != null &&
        (c.isLetterOrDigit() || c.category == CharCategory.NON_SPACING_MARK || c.category == CharCategory.COMBINING_SPACING_MARK)

    /** The text with the rules applied, and for each of its characters the offset it came from. */
    private fun normalize(text: String, rules: List<Pair<String, String>>): Pair<String, IntArray> {
        val out = StringBuilder()
        val from = ArrayList<Int>(text.length)
        var i = 0
        while (i < text.length) {
            val rule = rules.firstOrNull { it.first.isNotEmpty() && text.startsWith(it.first, i) }
            if (rule == null) {
                out.append(text[i])
                from.add(i++)
            } else {
                out.append(rule.second)
                repeat(rule.second.length) { from.add(i) }
                i += rule.first.length
            }
        }
        return out.toString() to from.toIntArray()
    }
}
