/*
 * Draws the inside of a backup button as a composable function object. It shows a progress spinner
 * or an icon-and-label row, depending on the view model's UI state.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel

/**
 * Keeping the State holder rather than a copied value lets each invocation read the current flag.
 */
internal class BackupButtonContent(
    private val uiState: State<LibraryViewModel.UiState>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Reading uiState.value here subscribes this content to the state, so it recomposes
        // whenever isBackingUp changes.
        if (uiState.value.isBackingUp) {
            // The spinner replaces both icon and label, so the button shows no text while
            // isBackingUp is true.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp
            )
        } else {
            Icon(Icons.Filled.Backup, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text("Backup to Downloads")
        }
    }
}
