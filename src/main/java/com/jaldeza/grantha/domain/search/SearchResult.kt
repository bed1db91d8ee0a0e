package com.jaldeza.grantha.domain.search

import androidx.compose.ui.text.AnnotatedString

/** One match: the book, its page (from 1), the text around it and where it starts in the book's text. */
data class SearchResult(
    val granthaName: String,
    val page: Int,
    val contextText: String,
    val matchOffset: Int,
    val highlightedText: AnnotatedString = AnnotatedString(contextText),
)
