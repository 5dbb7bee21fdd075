package com.welretra.telrozo.ui.importresource.sharetypeselector

import com.welretra.telrozo.data.network.ResourceApi.SearchRequest.ShareType

/**
 * isLoading defaults to true since loading the user's institution, schools and groups starts on
 * creation.
 */
data class ShareTypeSelectorViewState(
    val isLoading: Boolean = true,
    val shareTypes: List<ShareType> = emptyList(),
    val error: Throwable? = null
)
