/*
 * Accepts non-blank tags that contain the query, ignoring case.
 */
package com.jaldeza.grantha.ui.viewmodels

internal class TagQueryFilter(private val query: String) : (String) -> Boolean {
    override fun invoke(tag: String): Boolean =
        tag.isNotBlank() && tag.contains(query, true)
}
