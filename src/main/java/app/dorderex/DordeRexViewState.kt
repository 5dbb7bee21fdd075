/*
 * Immutable screen state that the view model replaces with copies; it starts in initial loading,
 * with a default search, no resources and no error.
 */
package app.dorderex

import androidx.paging.PagedList
import com.welretra.telrozo.data.models.Resource
import com.welretra.telrozo.data.network.ResourceApi

data class DordeRexViewState(
    val isLoading: Boolean = true,
    val isInitialLoad: Boolean = true,
    val search: ResourceApi.SearchRequest = ResourceApi.SearchRequest(),
    val resources: PagedList<Resource>? = null,
    val isEmpty: Boolean = false,
    val error: Throwable? = null
)
