/*
 * Turns each raw grantha list into the list shown on screen and passes it on to the downstream
 * collector. Each list goes through a comma-separated text search first, then the download filter,
 * then a sort.
 */
package com.jaldeza.grantha.ui.viewmodels

import com.jaldeza.grantha.data.local.GranthaEntity
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel.LibraryFilter
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel.StateParams
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

/**
 * Searches, filters and sorts each emitted list according to the given state parameters.
 */
class LibraryViewModelGranthasMapCollector(
	private val collector: FlowCollector<List<GranthaEntity>>,
	private val params: StateParams
) : FlowCollector<List<GranthaEntity>> {
	override suspend fun emit(value: List<GranthaEntity>) {
		// Search filtering
		val searchFiltered = if (params.query.isNotBlank()) {
			val q = params.query.lowercase(Locale.ROOT)
			// A query such as "Veda, gita ," becomes ["veda", "gita"]. Empty pieces are dropped,
			// so a query of only commas leaves no terms and every grantha passes.
			val queries = q.split(",").map { it.trim() }.filter { it.isNotBlank() }
			// Every term must appear, in lower case, in the name, the tags or the subbook text.
			// Different terms may match different fields.
			value.filter { grantha ->
				queries.all { sq ->
					grantha.name.lowercase(Locale.ROOT).contains(sq) ||
							grantha.tags.lowercase(Locale.ROOT).contains(sq) ||
							grantha.subbooksRaw.lowercase(Locale.ROOT).contains(sq)
				}
			}
		} else value

		// Filter Mode
		val filteredList = when (params.filterMode) {
			LibraryFilter.ALL -> searchFiltered
			LibraryFilter.DOWNLOADED -> searchFiltered.filter { it.isDownloaded }
			LibraryFilter.NOT_DOWNLOADED -> searchFiltered.filter { !it.isDownloaded }
		}

		// Sorting
		val sortedList = when (params.sort) {
			// Both sort directions are stable, so equal keys keep their filtered order. Names are
			// compared as plain strings, so upper-case letters come before lower-case ones.
			LibraryViewModel.SortOption.NAME -> if (params.asc) {
				filteredList.sortedBy { it.name }
			} else {
				filteredList.sortedByDescending { it.name }
			}

			LibraryViewModel.SortOption.SIZE -> if (params.asc) {
				filteredList.sortedBy { it.sizeBytes }
			} else {
				filteredList.sortedByDescending { it.sizeBytes }
			}

			LibraryViewModel.SortOption.PAGES -> if (params.asc) {
				filteredList.sortedBy { it.pageCount }
			} else {
				filteredList.sortedByDescending { it.pageCount }
			}
		}
		// Exactly one list goes out for each list that comes in.
		collector.emit(sortedList)
	}
}
