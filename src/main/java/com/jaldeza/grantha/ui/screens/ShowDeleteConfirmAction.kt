package com.jaldeza.grantha.ui.screens

class ShowDeleteConfirmAction(private val showDeleteConfirm: androidx.compose.runtime.MutableState<Boolean>) {
    operator fun invoke() {
        // Only raises the confirm flag; DeleteConfirmButton is what calls deleteSelected.
        setShowDeleteConfirm(showDeleteConfirm, true)
    }
}
