/*
 * Click handler that opens the backup dialog by setting its shared flag to true.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowBackupDialogAction(
    private val showBackupDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showBackupDialog.value = true
    }
}
