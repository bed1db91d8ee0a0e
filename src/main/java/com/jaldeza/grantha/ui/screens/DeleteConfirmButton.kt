/*
 * Renders the confirm button of the delete dialog in the theme's error colour, so it stands apart
 * from the cancel button.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel

class DeleteConfirmButton(
    private val viewModel: LibraryViewModel,
    private val showDeleteConfirm: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // One click deletes the selected items first and then sets the shared flag to false, so
        // the dialog closes in the same click that requests the delete.
        TextButton(
            onClick = {
                viewModel.deleteSelected()
                setShowDeleteConfirm(showDeleteConfirm, false)
            },
            colors = ButtonDefaults.textButtonColors(
                contentColor = MaterialTheme.colorScheme.error,
            ),
        ) { DeleteText() }
    }
}
