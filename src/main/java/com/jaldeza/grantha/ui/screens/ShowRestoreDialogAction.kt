/*
 * Click handler that opens the restore dialog by setting its shared flag to true.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowRestoreDialogAction(
    private val showRestoreDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showRestoreDialog.value = true
    }
}
