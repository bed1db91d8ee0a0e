/*
 * Renders a text button labelled by CancelText that closes the delete confirmation by setting the
 * shared flag to false.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class CancelDeleteButton(private val showDeleteConfirm: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = { setShowDeleteConfirm(showDeleteConfirm, false) }) { CancelText() }
    }
}
