/*
 * Fills a dropdown menu with one item per sort option; choosing an item applies that option and
 * closes the menu through the shared flag.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel

class SortMenuContent(
    private val viewModel: LibraryViewModel,
    private val showSortMenu: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Items follow the declaration order of the SortOption entries, and each click applies the
        // option before hiding the menu.
        LibraryViewModel.SortOption.entries.forEach { option ->
            DropdownMenuItem(
                text = { SortOptionLabel(option) },
                onClick = {
                    viewModel.setSortOption(option)
                    hideSortMenu(showSortMenu)
                },
            )
        }
    }
}
