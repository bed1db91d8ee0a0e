/*
 * Builds the search screen from SearchViewModel's state. Every edit goes through updateState, and
 * the search button and IME action call search. The list body is picked from the state: snippets
 * for a selected book first, then the advanced-mode results, then the basic book matches. The text
 * fields record their focus in MutableState flags that live in SearchScreen and are passed down.
 * The suggestion rows and the Done button read those flags, so the flags tie the header helpers
 * together without any view model involvement.
 */
package com.jaldeza.grantha.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jaldeza.grantha.domain.search.SearchMode
import com.jaldeza.grantha.domain.search.SearchResult
import com.jaldeza.grantha.domain.search.TextLogic
import com.jaldeza.grantha.ui.viewmodels.SearchViewModel

@Composable
fun SearchScreen(viewModel: SearchViewModel, onNavigateToReader: (String, Int, String) -> Unit) {
    // Kept as a State rather than unwrapped. This lets the helpers read value during their own
    // composition.
    val uiState = viewModel.uiState.collectAsState()
    // Typing sets this to true, and a search or a pick sets it to false. Suggestions also need the
    // text field to be focused, so losing focus hides them without clearing this flag, and they
    // come back on refocus.
    val showTextSuggestions = remember { mutableStateOf(false) }
    val isTextFocused = remember { mutableStateOf(false) }
    val isTagsFocused = remember { mutableStateOf(false) }
    val isNegTagsFocused = remember { mutableStateOf(false) }
    // Remembered derivedStateOf. Readers recompose only when the combined answer flips, not on
    // every change to one of the three flags.
    val isAnyFieldFocused = remember { derivedStateOf { isTextFocused.value || isTagsFocused.value || isNegTagsFocused.value } }
    val header = SearchScreenItemContent(
        uiState, viewModel, showTextSuggestions, isTextFocused, isAnyFieldFocused, LocalFocusManager.current, isTagsFocused, isNegTagsFocused,
    )
    val state = uiState.value
    // Result keys read the state composed with the list, not a newer one that may key it otherwise.
    val keyState = rememberUpdatedState(state)

    LazyColumn(Modifier.fillMaxSize()) {
        item { header(this) } // called, not passed: see SettingsScreen
        // A selected book takes precedence over the advanced-mode flag. Its snippets replace the
        // advanced results until the selection is cleared.
        if (state.selectedBook != null) {
            item { SearchItemContent(uiState, viewModel) }
            // The progress bar is added below the header while the view model computes the book's
            // snippets. Snippets that come from the cache skip it, because isLoadingBookResults
            // stays false.
            if (state.isLoadingBookResults) item { LinearProgressIndicator(Modifier.fillMaxWidth()) }
            val snippets = state.selectedBookResults
            items(snippets.size, IndexedKey(SnippetKey, snippets), IndexedContentType(NullContentType, snippets)) { index ->
                ResultRow(snippets[index], ReaderNavigation(onNavigateToReader, snippets[index], uiState))
            }
        } else if (state.isAdvancedMode) {
            val results = state.results
            items(results.size, IndexedKey(ResultKey(keyState), results), IndexedContentType(NullContentType, results)) { index ->
                ResultRow(results[index], SelectOrNavigate(onNavigateToReader, results[index], viewModel, uiState))
            }
        } else {
            // Basic results are books from the in-memory catalog whose name, tags or subbooks
            // contain the query.
            val books = state.basicResults
            items(books.size, IndexedKey(GranthaNameKey, books), IndexedContentType(NullContentType, books)) { index ->
                val grantha = books[index]
                // The click action is chosen during composition from isDownloaded. When a download
                // finishes, the catalog change re-runs the basic search in the view model, so this
                // row recomposes with the reader action.
                ListItem(
                    headlineContent = { Text(grantha.name) },
                    supportingContent = { Text(if (grantha.isDownloaded) "Downloaded: tap to read" else "Tap to download") },
                    modifier = Modifier.clickable(
                        onClick = if (grantha.isDownloaded) OpenGranthaReader(onNavigateToReader, grantha, uiState)
                        else DownloadGranthaAction(viewModel, grantha),
                    ),
                )
            }
        }
    }
}

/**
 * One hit: the book name and page as the headline, and the highlighted snippet cut to four lines.
 */
@Composable
private fun ResultRow(result: SearchResult, onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text("${result.granthaName} · page ${result.page}") },
        supportingContent = { Text(result.highlightedText, maxLines = 4) },
        modifier = Modifier.clickable(onClick = onClick),
    )
}

/**
 * A horizontal row of chips. Each chip hands its own Suggestion back to onPick.
 */
@Composable
private fun Suggestions(suggestions: List<SearchViewModel.Suggestion>, onPick: (SearchViewModel.Suggestion) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp), contentPadding = PaddingValues(vertical = 4.dp)) {
        items(suggestions) { s -> SuggestionChip(onClick = { onPick(s) }, label = { Text(s.text) }) }
    }
}

/**
 * The always-visible part of the header: the text query field, the search button, text suggestions
 * and the advanced-mode switch.
 */
@Composable
internal fun SearchScreenSurfaceContent(
    uiState: State<SearchViewModel.UiState>,
    viewModel: SearchViewModel,
    showTextSuggestions: MutableState<Boolean>,
    isTextFocused: MutableState<Boolean>,
    isAnyFieldFocused: State<Boolean>,
    focusManager: FocusManager,
) {
    val state = uiState.value
    // Clearing focus first hides the keyboard and ends text focus, so suggestions cannot reappear.
    // The flag is then dropped. viewModel.search always runs the basic search and adds the
    // advanced one only in advanced mode.
    val search = {
        focusManager.clearFocus()
        showTextSuggestions.value = false
        viewModel.search()
    }
    Column(Modifier.padding(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Each keystroke writes textQuery straight into the view model state and reopens
            // suggestions.
            OutlinedTextField(
                value = state.textQuery,
                onValueChange = { text ->
                    viewModel.updateState { it.copy(textQuery = text) }
                    showTextSuggestions.value = true
                },
                label = { Text("Search text (a, b)") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { search() }),
                modifier = Modifier.weight(1f).onFocusChanged { isTextFocused.value = it.isFocused },
            )
            IconButton(onClick = search) { Icon(Icons.Default.Search, contentDescription = "Search") }
        }
        if (showTextSuggestions.value && isTextFocused.value) {
            // Suggestions come from the last comma-separated term, but a pick replaces the whole
            // textQuery. For example, "a, gi" followed by picking "gita" gives "gita". Tag fields
            // differ: applyTagSuggestion keeps the earlier terms.
            Suggestions(viewModel.tagSuggestions(state.textQuery)) { s ->
                viewModel.updateState { it.copy(textQuery = s.text) }
                showTextSuggestions.value = false
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Advanced search")
            Spacer(Modifier.padding(4.dp))
            // Only the flag changes here, but the list body switches at once between basicResults
            // and results. Results are not recomputed until the next search.
            Switch(checked = state.isAdvancedMode, onCheckedChange = { on -> viewModel.updateState { it.copy(isAdvancedMode = on) } })
            Spacer(Modifier.weight(1f))
            // Shown while any of the three text fields has focus. It only drops focus and does not
            // search.
            if (isAnyFieldFocused.value) TextButton(onClick = { focusManager.clearFocus() }) { Text("Done") }
        }
    }
}

/**
 * Reads the current value inside update, so the flip is based on the latest state, not a value
 * captured earlier.
 */
internal fun advancedToggle(viewModel: SearchViewModel) = viewModel.updateState { it.copy(isOptionsExpanded = !it.isOptionsExpanded) }

/**
 * The advanced options. Rules and the per-book maximum are edited as raw text held here, so
 * partial or invalid input can stay in the field while only parsed values reach the view model.
 */
@Composable
internal fun SearchScreenAdvancedOptions(
    uiState: State<SearchViewModel.UiState>,
    viewModel: SearchViewModel,
    isTagsFocused: MutableState<Boolean>,
    isNegTagsFocused: MutableState<Boolean>,
) {
    val state = uiState.value
    // Seeded once from the state in the "a=b, c=d" form. Later changes to customRules made
    // elsewhere do not refresh this text.
    var rulesText by remember { mutableStateOf(state.customRules.joinToString(", ") { "${it.first}=${it.second}" }) }
    var maxText by remember { mutableStateOf(state.maxPerBook.toString()) }
    Column(Modifier.padding(horizontal = 16.dp)) {
        TagField("Tags (a, b)", state.tagsQuery, isTagsFocused, viewModel, negative = false) { q -> viewModel.updateState { it.copy(tagsQuery = q) } }
        TagField("Exclude tags", state.negativeTagsQuery, isNegTagsFocused, viewModel, negative = true) { q -> viewModel.updateState { it.copy(negativeTagsQuery = q) } }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("Text logic")
            // One chip per TextLogic entry, selected when it equals the state's value.
            TextLogic.entries.forEach { logic ->
                FilterChip(state.textLogic == logic, { viewModel.updateState { it.copy(textLogic = logic) } }, { Text(logic.name) })
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("Match")
            SearchMode.entries.forEach { mode ->
                FilterChip(state.searchMode == mode, { viewModel.updateState { it.copy(searchMode = mode) } }, { Text(mode.name.lowercase().replace('_', ' ')) })
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Sanskrit normalization", Modifier.weight(1f))
            Switch(state.sanskritNormalize, { on -> viewModel.updateState { it.copy(sanskritNormalize = on) } })
        }
        // The rules field is shown only with normalization on. activeRules ignores customRules
        // when it is off.
        if (state.sanskritNormalize) {
            // Each comma piece must split on "=" into exactly two parts with a non-blank left
            // side, and both sides are trimmed. For example, "ṁ=ṃ, ri=ṛ, x" gives two rules,
            // "a=b=c" and "=b" are dropped, and "a=" gives ("a", "").
            OutlinedTextField(
                value = rulesText,
                onValueChange = { text ->
                    rulesText = text
                    val rules = text.split(",").mapNotNull { rule ->
                        rule.split("=").takeIf { it.size == 2 && it[0].isNotBlank() }?.let { it[0].trim() to it[1].trim() }
                    }
                    viewModel.updateState { it.copy(customRules = rules) }
                },
                label = { Text("Rules, e.g. ṁ=ṃ, ri=ṛ") },
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Only positive integers reach maxPerBook. For "0", "" or "abc" the field shows the text
        // while the state keeps the last valid number.
        OutlinedTextField(
            value = maxText,
            onValueChange = { text ->
                maxText = text
                text.toIntOrNull()?.takeIf { it > 0 }?.let { n -> viewModel.updateState { it.copy(maxPerBook = n) } }
            },
            label = { Text("Max results per book") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth(),
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Direct page view", Modifier.weight(1f))
            // Goes through setDirectPageView instead of updateState, because switching this view
            // also empties the current results.
            Switch(state.directPageView, viewModel::setDirectPageView)
        }
    }
}

/**
 * A tag query field. It writes its focus into the flag it is given and, while focused, offers
 * suggestions that are applied through applyTagSuggestion with its negative setting.
 */
@Composable
private fun TagField(
    label: String,
    value: String,
    focused: MutableState<Boolean>,
    viewModel: SearchViewModel,
    negative: Boolean,
    onChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth().onFocusChanged { focused.value = it.isFocused },
    )
    // Unlike the text field, no separate show flag is used here: suggestions follow focus alone.
    if (focused.value) Suggestions(viewModel.tagSuggestions(value)) { viewModel.applyTagSuggestion(it, negative) }
}

/**
 * Clears the error in the view model state.
 */
@Composable
internal fun SearchScreenErrorAction(viewModel: SearchViewModel) {
    TextButton(onClick = viewModel::dismissError) { Text("Dismiss") }
}

@Composable
internal fun SearchScreenErrorMessage(error: String) = Text(error)

/**
 * The limit suffix is added only when limitReached is set in the state.
 */
@Composable
internal fun SearchScreenResultsContent(count: Int, uiState: State<SearchViewModel.UiState>, viewModel: SearchViewModel) {
    val limit = if (uiState.value.limitReached) " (limit of 500 reached)" else ""
    Text("$count results$limit", Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
}
