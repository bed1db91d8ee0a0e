/*
 * Splits an entity's comma-separated tags into trimmed strings, keeping blank entries.
 */
package com.jaldeza.grantha.ui.viewmodels

import com.jaldeza.grantha.data.local.GranthaEntity

internal object SearchViewModelTagSuggestions : (GranthaEntity) -> List<String> {
    override fun invoke(entity: GranthaEntity): List<String> =
        entity.tags.split(",").map { it.trim() }
}
