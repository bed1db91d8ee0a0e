/*
 * Opens the delete confirmation by setting to true the shared flag that the cancel, dismiss and
 * delete-confirm paths reset to false.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.runtime.MutableState

class ShowDeleteConfirmAction(private val showDeleteConfirm: MutableState<Boolean>) {
    operator fun invoke() {
        setShowDeleteConfirm(showDeleteConfirm, true)
    }
}
