package com.jaldeza.grantha.ui.viewmodels

/**
 * Matching ignores case, and an empty query accepts every non-blank tag.
 */
internal class TagQueryFilter(private val q: String) : (String) -> Boolean {
    override fun invoke(t: String): Boolean =
        t.isNotBlank() && t.contains(q, true)
}
