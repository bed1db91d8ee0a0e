/*
 * Draws the sort direction icon in the theme's primary colour, chosen from the isAscending field
 * of the observed UI state.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.North
import androidx.compose.material.icons.filled.South
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel

class SortDirectionIcon(private val uiState: State<LibraryViewModel.UiState>) {
    @Composable
    operator fun invoke() {
        // The icon and its description both name the opposite of the current order: ascending
        // shows South with "Descending", otherwise North with "Ascending".
        Icon(
            imageVector = if (uiState.value.isAscending) Icons.Filled.South else Icons.Filled.North,
            contentDescription = if (uiState.value.isAscending) "Descending" else "Ascending",
            tint = MaterialTheme.colorScheme.primary,
        )
    }
}
