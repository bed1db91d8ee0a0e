/*
 * Click handler that closes the backup dialog by setting its shared flag to false.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.runtime.MutableState

internal class HideBackupDialogAction(
    private val showBackupDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showBackupDialog.value = false
    }
}
