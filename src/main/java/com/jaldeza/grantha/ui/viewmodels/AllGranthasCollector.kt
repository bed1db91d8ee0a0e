/*
 * Stores each grantha list emitted by a collected flow into the view model's allGranthas,
 * replacing the previous list.
 */
package com.jaldeza.grantha.ui.viewmodels

import com.jaldeza.grantha.data.local.GranthaEntity
import kotlinx.coroutines.flow.FlowCollector

class AllGranthasCollector(private val model: SearchViewModel) : FlowCollector<List<GranthaEntity>> {
    override suspend fun emit(value: List<GranthaEntity>) {
        model.allGranthas = value
    }
}
