/*
 * Fetches the user's extra data once, on creation, and turns it into the share type list. It
 * publishes a loading state first, then either the list or the error.
 */
package com.welretra.telrozo.ui.importresource.sharetypeselector

import app.result.mapResponse
import app.result.mapSomeOrError
import com.welretra.telrozo.data.network.ResourceApi
import com.welretra.telrozo.data.network.ResourceApi.SearchRequest.ShareType
import io.reactivex.rxkotlin.addTo
import viewmodel.BaseViewModel

class ShareTypeSelectorViewModel(
    private val resourceApi: ResourceApi
) : BaseViewModel<ShareTypeSelectorViewState>(ShareTypeSelectorViewState()) {

    /**
     * Loads immediately on creation.
     */
    init {
        loadShareTypes()
    }

    /**
     * The startWith value is built at subscription, so the loading state comes out before the
     * request answers. The success and error states copy whatever state is current when the answer
     * arrives. Example: no institution, two schools and one group give the three fixed types plus
     * three more, six in all.
     */
    private fun loadShareTypes() {
        // The fixed choices come first, then the user's institution, schools and groups.
        resourceApi.getExtraUserData()
            .mapResponse()
            .mapSomeOrError(
                some = { data ->
                    state.copy(
                        isLoading = false,
                        shareTypes = listOf(ShareType.Everything, ShareType.SharedWithMe, ShareType.MyResources) +
                            listOfNotNull(data.institution?.let { ShareType.Institution(it.name) }) +
                            data.schools.map { ShareType.School(it.id, it.name) } +
                            data.groups.map { ShareType.Group(it.id, it.name) }
                    )
                },
                error = { error -> state.copy(isLoading = false, error = error) }
            )
            .startWith(state.copy(isLoading = true))
            .subscribe(::setState)
            .addTo(disposables)
    }

    fun clearError() = setState(state.copy(error = null))
}
