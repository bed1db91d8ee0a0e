/*
 * Hides the delete confirmation by setting the shared flag to false, the same change the cancel
 * button makes.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.runtime.MutableState

class DismissDeleteConfirmAction(private val showDeleteConfirm: MutableState<Boolean>) {
    operator fun invoke() {
        setShowDeleteConfirm(showDeleteConfirm, false)
    }
}
