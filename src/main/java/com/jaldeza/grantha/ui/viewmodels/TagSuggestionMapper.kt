/*
 * Wraps a bare tag name into a search suggestion marked as the tag type.
 */
package com.jaldeza.grantha.ui.viewmodels

internal val tagSuggestionMapper: (String) -> SearchViewModel.Suggestion = { name ->
    SearchViewModel.Suggestion(name, SearchViewModel.SuggestionType.TAG)
}
