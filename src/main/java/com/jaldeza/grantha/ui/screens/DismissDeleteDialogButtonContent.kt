/*
 * Composable content for the delete dialog's cancel button: a text button labelled by
 * DeleteAllDialogLabels.cancel that hides the dialog.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class DismissDeleteDialogButtonContent(
    private val showDeleteDialog: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // remember has no key, so it keeps the first action instance and the first
        // showDeleteDialog passed in, even across recompositions.
        TextButton(
            onClick = remember { DismissDeleteDialogButtonAction(showDeleteDialog) },
            content = DeleteAllDialogLabels.cancel
        )
    }
}
