/*
 * Stable lazy-list key for a book row: just its name string.
 */
package com.jaldeza.grantha.ui.screens

import com.jaldeza.grantha.data.local.GranthaEntity

object GranthaNameKey : (GranthaEntity) -> Any {
    override fun invoke(grantha: GranthaEntity): Any = grantha.name
}
