/*
 * Settings actions over LibraryViewModel: backup, restore, health check and deleting all
 * downloads. Backup, restore and delete-all first open a confirmation dialog, each controlled by a
 * local flag; the health check runs straight away. While any of the view model's three task flags
 * is set, every button is disabled. Task results appear as the view model's message under the
 * buttons.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel

@Composable
fun SettingsScreen(viewModel: LibraryViewModel) {
    val uiState = viewModel.uiState.collectAsState()
    val showBackupDialog = remember { mutableStateOf(false) }
    val showRestoreDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    // The buttons are disabled while any one task runs. runTask clears all three flags at the end,
    // so the buttons become enabled again together.
    val busy = uiState.value.run { isBackingUp || isRestoring || isHealthChecking }
    val wide = Modifier.fillMaxWidth()
    // The button contents are called, not passed: the Compose compiler gives classes that implement
    // a composable function type no bridge for the generic invoke that Button would call.

    Column(Modifier.statusBarsPadding().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Settings", style = MaterialTheme.typography.titleLarge)
        // The button only opens the dialog; the backup starts from the dialog's confirm button.
        Button(onClick = ShowBackupDialogAction(showBackupDialog), enabled = !busy, modifier = wide) { BackupButtonContent(uiState)(this) }
        Button(onClick = ShowRestoreDialogAction(showRestoreDialog), enabled = !busy, modifier = wide) { RestoreButtonContent(uiState)(this) }
        // Runs without a dialog.
        Button(onClick = viewModel::runHealthCheck, enabled = !busy, modifier = wide) { HealthCheckButtonContent(uiState)(this) }
        OutlinedButton(
            onClick = { showDeleteDialog.value = true },
            enabled = !busy,
            modifier = wide,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
        ) { Text("Delete all downloads") }
        // Shows the catalog-refresh error or the last task result for as long as the view model's
        // message is non-null.
        uiState.value.message?.let { Text(it) }
    }

    // The dialogs sit outside the Column as overlays. Each confirm button hides its dialog first
    // and then starts the view model task.
    if (showBackupDialog.value) {
        AlertDialog(
            onDismissRequest = HideBackupDialogAction(showBackupDialog),
            title = { Text("Backup to Downloads?") },
            text = { Text("Every downloaded book is copied to Downloads/GranthaBackup.") },
            confirmButton = { TextButton(onClick = { showBackupDialog.value = false; viewModel.backup() }) { Text("Back up") } },
            dismissButton = { TextButton(onClick = HideBackupDialogAction(showBackupDialog)) { Text("Cancel") } },
        )
    }
    if (showRestoreDialog.value) {
        AlertDialog(
            onDismissRequest = { showRestoreDialog.value = false },
            title = { Text("Restore from Downloads?") },
            text = { Text("The books in Downloads/GranthaBackup are copied back and marked downloaded.") },
            confirmButton = { TextButton(onClick = { showRestoreDialog.value = false; viewModel.restore() }) { Text("Restore") } },
            dismissButton = { TextButton(onClick = { showRestoreDialog.value = false }) { Text("Cancel") } },
        )
    }
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = DismissDeleteDialogAction(showDeleteDialog),
            title = { Text("Delete all downloads?") },
            text = { Text("Every downloaded book file is removed from this device.") },
            confirmButton = { DeleteAllButtonContent(viewModel, showDeleteDialog)() },
            dismissButton = { DismissDeleteDialogButtonContent(showDeleteDialog)() },
        )
    }
}

/** The labels of the delete-all dialog's buttons. */
internal object DeleteAllDialogLabels {
    /**
     * Typed as RowScope composables so they fit a button's content slot.
     */
    val deleteAll: @Composable RowScope.() -> Unit = { Text("Delete all") }
    val cancel: @Composable RowScope.() -> Unit = { Text("Cancel") }
}
