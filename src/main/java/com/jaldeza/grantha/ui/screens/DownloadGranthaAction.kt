/*
 * Click handler that asks the search view model to download the held book, identified only by its
 * name.
 */
package com.jaldeza.grantha.ui.screens

import com.jaldeza.grantha.data.local.GranthaEntity
import com.jaldeza.grantha.ui.viewmodels.SearchViewModel

class DownloadGranthaAction(
    private val viewModel: SearchViewModel,
    private val grantha: GranthaEntity
) : () -> Unit {
    override fun invoke() {
        viewModel.downloadGrantha(grantha.name)
    }
}
