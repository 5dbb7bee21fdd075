/*
 * Holds the tag picker screen state, which starts as loading because suggestions are fetched as
 * soon as the view model is built.
 */
package com.welretra.telrozo.ui.importresource.tagselector

import com.welretra.telrozo.data.network.ResourceApi

data class TagSelectorViewState(
    val search: ResourceApi.SearchRequest,
    val isLoading: Boolean = true,
    val filter: String? = null,
    val allTags: List<String> = emptyList(),
    val filteredTags: List<String> = emptyList(),
    val error: Throwable? = null
)
