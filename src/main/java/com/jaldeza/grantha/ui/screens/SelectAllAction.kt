/*
 * Selects every grantha in the observed list, read when the action is called, by handing their
 * names to the view model; an empty list hands over no names.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.runtime.State
import com.jaldeza.grantha.data.local.GranthaEntity
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel

class SelectAllAction(
    private val viewModel: LibraryViewModel,
    private val granthas: State<List<GranthaEntity>>,
) {
    operator fun invoke() {
        viewModel.selectAll(granthas.value.map { it.name })
    }
}
