package com.jaldeza.grantha.ui.viewmodels

/**
 * Packs the four state values into StateParams, in constructor order.
 */
internal val libraryViewModelGranthas5: suspend (
	LibraryViewModel.SortOption,
	Boolean,
	LibraryViewModel.LibraryFilter,
	String,
) -> LibraryViewModel.StateParams =
	{ option, asc, filterMode, query ->
		LibraryViewModel.StateParams(option, asc, filterMode, query) }
