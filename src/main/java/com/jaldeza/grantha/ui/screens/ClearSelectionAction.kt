/*
 * Wraps the view model's selection clearing as a callable action object.
 */
package com.jaldeza.grantha.ui.screens

import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel

class ClearSelectionAction(private val viewModel: LibraryViewModel) {
    operator fun invoke() = viewModel.clearSelection()
}
