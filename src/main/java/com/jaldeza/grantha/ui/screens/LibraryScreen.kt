/*
 * Library tab. It collects the view model's UI state, the filtered and sorted book list, tag
 * suggestions and download progress. From these it draws a search field, suggestion chips, filter
 * chips, sort controls, selection actions and the book list. User actions call back into the view
 * model. The sort menu and the delete confirmation are local UI flags kept in remembered
 * MutableState, which the helpers at the end of the file set. Deletion goes through a confirmation
 * dialog drawn after the main column.
 */
package com.jaldeza.grantha.ui.screens

import android.text.format.Formatter
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.jaldeza.grantha.ui.components.DownloadProgressBar
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel

@Composable
fun LibraryScreen(viewModel: LibraryViewModel) {
    // uiState is kept as a State and read through .value, while the other flows are delegated with
    // by; every emission from any of them recomposes the screen.
    val uiState = viewModel.uiState.collectAsState()
    val granthas = viewModel.granthas.collectAsState()
    val suggestions by viewModel.tagSuggestions.collectAsState()
    val download by viewModel.downloadProgress.collectAsState()
    // remember, not rememberSaveable: an open menu or dialog closes again if the activity is
    // recreated.
    val showSortMenu = remember { mutableStateOf(false) }
    val showDeleteConfirm = remember { mutableStateOf(false) }
    val state = uiState.value
    val context = LocalContext.current

    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        // The view model owns the query text, and each keystroke goes straight to it; the label
        // hints that terms are comma-separated.
        OutlinedTextField(
            value = state.searchQuery,
            onValueChange = viewModel::setSearchQuery,
            label = { Text("Search name, tags, sub-books (a, b)") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(8.dp),
        )
        LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp), contentPadding = PaddingValues(horizontal = 8.dp)) {
            // Tapping a suggestion replaces the whole query with that tag instead of appending to
            // it.
            items(suggestions) { tag -> SuggestionChip(onClick = { viewModel.setSearchQuery(tag) }, label = { Text(tag) }) }
        }
        Row(Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // One chip per LibraryFilter entry, labelled from its enum name: underscores become
            // spaces and only the first letter stays capital, so AB_CD would read "Ab cd".
            LibraryViewModel.LibraryFilter.entries.forEach { filter ->
                FilterChip(
                    selected = state.filterMode == filter,
                    onClick = { viewModel.setFilterMode(filter) },
                    label = { Text(filter.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }) },
                )
            }
        }
        Row(Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Box {
                TextButton(onClick = { showSortMenu.value = true }) { Text("Sort: "); SortOptionLabel(state.sortOption) }
                // Tapping outside the open menu closes it through hideSortMenu.
                DropdownMenu(expanded = showSortMenu.value, onDismissRequest = { hideSortMenu(showSortMenu) }) {
                    // SortMenuContent returns a function that takes the menu's ColumnScope, and it
                    // is invoked here with this as that argument.
                    SortMenuContent(viewModel, showSortMenu)(this)
                }
            }
            // Each click builds a fresh action object from the view model and calls it at once
            // with ().
            IconButton(onClick = { ToggleSortDirectionAction(viewModel)() }) { SortDirectionIcon(uiState)() }
            Spacer(Modifier.weight(1f))
            TextButton(onClick = { SelectAllAction(viewModel, granthas)() }) { Text("Select all") }
            TextButton(onClick = { ClearSelectionAction(viewModel)() }) { Text("Clear") }
        }
        Row(Modifier.padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both buttons stay disabled until at least one book is selected. The count includes
            // selected books whether or not they are downloaded.
            val count = state.selectedNames.size
            Button(enabled = count > 0, onClick = { DownloadSelectedAction(viewModel)() }) { Text("Download ($count)") }
            OutlinedButton(enabled = count > 0, onClick = { ShowDeleteConfirmAction(showDeleteConfirm)() }) { Text("Delete ($count)") }
        }
        // The bar shows only while a download runs, because the progress flow is null at all other
        // times.
        download?.let { (name, progress) ->
            Box(Modifier.padding(horizontal = 16.dp)) { DownloadProgressBar(progress, "Downloading $name") }
        }
        // A status message from the view model, shown only while it is not null.
        state.message?.let { Text(it, Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.secondary) }
        val list = granthas.value
        LazyColumn(Modifier.fillMaxSize()) {
            // The count, the key object and the content-type object are all built from the same
            // list snapshot.
            items(list.size, IndexedKey(GranthaNameKey, list), IndexedContentType(NullContentType, list)) { index ->
                val grantha = list[index]
                // Selection is held by name rather than by position, so it survives re-sorting and
                // filtering.
                val selected = grantha.name in state.selectedNames
                // The checkbox and a tap anywhere on the row both toggle the same selection; the
                // icon shows whether the book's file is marked downloaded.
                ListItem(
                    headlineContent = { Text(grantha.name) },
                    supportingContent = { Text("${Formatter.formatShortFileSize(context, grantha.sizeBytes)} · ${grantha.pageCount} pages") },
                    leadingContent = { Checkbox(checked = selected, onCheckedChange = { viewModel.toggleSelection(grantha.name) }) },
                    trailingContent = {
                        if (grantha.isDownloaded) Icon(Icons.Filled.CheckCircle, "Downloaded", tint = MaterialTheme.colorScheme.primary)
                        else Icon(Icons.Filled.CloudDownload, "Not downloaded")
                    },
                    modifier = Modifier.clickable { viewModel.toggleSelection(grantha.name) },
                )
            }
        }
    }

    // The dialog sits outside the Column, so it overlays the whole screen. Its count is the same
    // selection the delete button showed.
    if (showDeleteConfirm.value) {
        AlertDialog(
            onDismissRequest = { DismissDeleteConfirmAction(showDeleteConfirm)() },
            title = { Text("Delete downloads?") },
            text = { Text("The files of the ${state.selectedNames.size} selected books are removed from this device.") },
            confirmButton = { DeleteConfirmButton(viewModel, showDeleteConfirm)() },
            dismissButton = { CancelDeleteButton(showDeleteConfirm)() },
        )
    }
}

/**
 * Sets the delete-confirmation flag; writing the MutableState recomposes readers such as the
 * dialog check above.
 */
fun setShowDeleteConfirm(showDeleteConfirm: MutableState<Boolean>, show: Boolean) {
    showDeleteConfirm.value = show
}

/**
 * Closes the sort menu; it serves as the DropdownMenu's dismiss callback.
 */
fun hideSortMenu(showSortMenu: MutableState<Boolean>) {
    showSortMenu.value = false
}

/**
 * Lowercases the enum name and capitalises its first letter, so an entry named ABC shows as "Abc";
 * unlike the filter labels, underscores are kept.
 */
@Composable
fun SortOptionLabel(option: LibraryViewModel.SortOption) = Text(option.name.lowercase().replaceFirstChar { it.uppercase() })

/**
 * A fixed "Delete" label with no styling of its own.
 */
@Composable
fun DeleteText() = Text("Delete")

/**
 * A fixed "Cancel" label with no styling of its own.
 */
@Composable
fun CancelText() = Text("Cancel")
