/*
 * Dismiss handler that hides the delete dialog by setting its shared flag to false.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissDeleteDialogAction(
    private val showDeleteDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDeleteDialog.value = false
    }
}
