/*
 * Turns off the searching flag and sets an error asking for downloaded books, leaving other UI
 * state unchanged.
 */
package com.jaldeza.grantha.ui.viewmodels

import kotlinx.coroutines.flow.update

class NoBooksUpdate(private val model: SearchViewModel) {
    fun update() {
        model._uiState.update {
            it.copy(
                isSearching = false,
                error = "Please download some books first."
            )
        }
    }
}
