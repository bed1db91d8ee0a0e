/*
 * Composable content for the confirm button of the delete-all dialog. It is a text button in the
 * theme's error color, labelled by DeleteAllDialogLabels.deleteAll, which runs the
 * delete-and-close action when clicked.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel

internal class DeleteAllButtonContent(
    private val viewModel: LibraryViewModel,
    private val showDeleteDialog: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A new ConfirmDeleteAllDownloadsAction is built on every recomposition, since it is not
        // wrapped in remember.
        TextButton(
            onClick = ConfirmDeleteAllDownloadsAction(viewModel, showDeleteDialog),
            colors = ButtonDefaults.textButtonColors(
                contentColor = MaterialTheme.colorScheme.error
            ),
            content = DeleteAllDialogLabels.deleteAll
        )
    }
}
