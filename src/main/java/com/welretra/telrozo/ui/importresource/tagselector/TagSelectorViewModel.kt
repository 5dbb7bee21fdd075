/*
 * Drives a tag picker by fetching tag suggestions for the current search request and hiding tags
 * already selected in it. It also narrows the list by a text filter. Each change sets a copied
 * state, and adding or removing a tag fetches suggestions again.
 */
package com.welretra.telrozo.ui.importresource.tagselector

import app.result.mapResponse
import app.result.mapSomeOrError
import com.welretra.telrozo.data.network.ResourceApi
import io.reactivex.rxkotlin.addTo
import viewmodel.BaseViewModel
import java.util.Locale

class TagSelectorViewModel(
    initialSearchRequest: ResourceApi.SearchRequest,
    private val resourceApi: ResourceApi
) : BaseViewModel<TagSelectorViewState>(TagSelectorViewState(initialSearchRequest)) {

    init {
        loadSuggestions()
    }

    private fun loadSuggestions() {
        // The loading state from startWith comes before the result and clears the filter, so on
        // success the visible list is every fetched tag not yet selected, with no text match.
        resourceApi.searchSuggestions(state.search)
            .mapResponse()
            .mapSomeOrError(
                some = { tags ->
                    state.copy(
                        isLoading = false,
                        allTags = tags,
                        filteredTags = tags.filter { tag ->
                            !state.search.tags.contains(tag)
                        })
                },
                error = { error -> state.copy(isLoading = false, error = error) }
            )
            .startWith(state.copy(isLoading = true, filter = null))
            .subscribe(::setState)
            .addTo(disposables)
    }

    fun filterTags(filter: String?) = setState(
        state.copy(
            filter = filter,
            filteredTags = state.allTags
                .filterNot { state.search.tags.contains(it) }
                .filter {
                    // Matching ignores case in the default locale: with allTags [Kotlin, Java],
                    // Java selected and filter "ko", the result is [Kotlin].
                    filter.isNullOrBlank() ||
                        it.lowercase(Locale.getDefault()).contains(filter.lowercase(Locale.getDefault()))
                })
    )

    // Changing the tags restarts the search from the first page
    fun addTag(tag: String) = setState(
        state.copy(
            search = state.search.copy(
                page = 1,
                tags = state.search.tags.toMutableSet().apply { add(tag) }
            )
        )
    ).also { loadSuggestions() }

    /**
     * Removing a tag that is not selected still resets the page to 1 and fetches again.
     */
    fun removeTag(tag: String) = setState(
        state.copy(
            search = state.search.copy(
                page = 1,
                tags = state.search.tags.toMutableSet().apply { remove(tag) }
            )
        )
    ).also { loadSuggestions() }

    fun clearError() = setState(state.copy(error = null))
}
