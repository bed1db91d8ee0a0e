/*
 * Exposes the view model's sort direction toggle as a callable action object.
 */
package com.jaldeza.grantha.ui.screens

import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel

class ToggleSortDirectionAction(private val viewModel: LibraryViewModel) {
    operator fun invoke() = viewModel.toggleSortDirection()
}
