/*
 * Keys a snippet row by book name, page and context-text hash, prefixed with "snippet_".
 */
package com.jaldeza.grantha.ui.screens

import com.jaldeza.grantha.domain.search.SearchResult

object SnippetKey : (SearchResult) -> Any {
    override fun invoke(result: SearchResult): Any =
        "snippet_" + result.granthaName + "_" + result.page + "_" + result.contextText.hashCode()
}
