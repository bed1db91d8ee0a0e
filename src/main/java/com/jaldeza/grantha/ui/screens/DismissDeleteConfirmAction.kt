package com.jaldeza.grantha.ui.screens

class DismissDeleteConfirmAction(private val showDeleteConfirm: androidx.compose.runtime.MutableState<Boolean>) {
    operator fun invoke() {
        // Only lowers the flag and never calls the view model, so the selection stays.
        setShowDeleteConfirm(showDeleteConfirm, false)
    }
}
