/*
 * Exposes the view model's download of the selected items as a callable action.
 */
package com.jaldeza.grantha.ui.screens

import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel

class DownloadSelectedAction(private val viewModel: LibraryViewModel) {
    operator fun invoke() = viewModel.downloadSelected()
}
