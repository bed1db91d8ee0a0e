/*
 * Cancel-button click handler that, like DismissDeleteDialogAction, only sets the delete dialog
 * flag to false.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissDeleteDialogButtonAction(
    private val showDeleteDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDeleteDialog.value = false
    }
}
