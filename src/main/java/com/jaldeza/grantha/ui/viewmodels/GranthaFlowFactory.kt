/*
 * Holds one search run's settings and shared counters, then turns each grantha into its own search
 * flow; every flow gets the same booksProcessed reference, so progress is counted in one place.
 */
package com.jaldeza.grantha.ui.viewmodels

import com.jaldeza.grantha.data.local.GranthaEntity
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.internal.Ref

class GranthaFlowFactory(
    private val model: SearchViewModel,
    private val textQueries: List<String>,
    private val state: SearchViewModel.UiState,
    private val tagQueries: List<String>,
    private val negTagQueries: List<String>,
    private val matchingCount: Int,
    private val booksProcessed: Ref.IntRef,
    private val totalBooks: Int
) {
    /**
     * Builds a new GranthaSearchFlow on each call; the returned flow is cold, so nothing runs
     * until it is collected.
     */
    fun create(grantha: GranthaEntity): Flow<Unit> =
        GranthaSearchFlow(
            grantha,
            model,
            textQueries,
            state,
            tagQueries,
            negTagQueries,
            matchingCount,
            booksProcessed,
            totalBooks
        ).build()
}
