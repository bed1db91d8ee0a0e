package com.jaldeza.grantha.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

class CancelDeleteButton(private val showDeleteConfirm: androidx.compose.runtime.MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Acts like DismissDeleteConfirmAction: hides the dialog and leaves the selection
        // untouched.
        TextButton(onClick = { setShowDeleteConfirm(showDeleteConfirm, false) }) { CancelText() }
    }
}
