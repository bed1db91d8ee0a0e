package com.jaldeza.grantha.ui.screens

import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel

class SelectAllAction(
    private val viewModel: LibraryViewModel,
    private val granthas: androidx.compose.runtime.State<List<com.jaldeza.grantha.data.local.GranthaEntity>>,
) {
    operator fun invoke() {
        // Reads the list at click time and passes names, not entities.
        viewModel.selectAll(granthas.value.map { it.name })
    }
}
