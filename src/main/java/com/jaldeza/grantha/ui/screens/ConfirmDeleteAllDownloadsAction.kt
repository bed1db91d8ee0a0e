/*
 * Click handler that asks the view model to delete all downloads, then hides the delete dialog by
 * clearing its shared flag.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.runtime.MutableState

import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel

internal class ConfirmDeleteAllDownloadsAction(
    private val viewModel: LibraryViewModel,
    private val showDeleteDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.deleteAllDownloads()
        showDeleteDialog.value = false
    }
}
