/*
 * Bundles the four library controls into one StateParams value.
 */
package com.jaldeza.grantha.ui.viewmodels

/**
 * The arguments keep StateParams' order: sort option, ascending flag, filter mode, query.
 */
internal val packStateParams: suspend (
	LibraryViewModel.SortOption,
	Boolean,
	LibraryViewModel.LibraryFilter,
	String,
) -> LibraryViewModel.StateParams =
	{ option, asc, filterMode, query ->
		LibraryViewModel.StateParams(option, asc, filterMode, query) }
