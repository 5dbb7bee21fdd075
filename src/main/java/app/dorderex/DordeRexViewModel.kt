/*
 * Backs a paged, searchable list of resources. A search request is written into state, handed to
 * the data source factory, and the current paged list's data source is invalidated so paging
 * builds a new one for that request. Two subscriptions made in init feed state: one turns each
 * data source's network state into loading, empty and error flags, and the other stores each new
 * PagedList in resources.
 */
package app.dorderex

import androidx.paging.Config
import androidx.paging.toObservable
import com.welretra.android.shared.data.NetworkState
import com.welretra.telrozo.data.datasource.ResourceDataSource
import com.welretra.telrozo.data.network.ResourceApi
import com.welretra.telrozo.data.network.ResourceApi.SearchRequest
import com.welretra.telrozo.data.network.ResourceApi.SearchRequest.ShareType
import f5.BaseViewModel
import io.reactivex.rxkotlin.addTo

class DordeRexViewModel(resourceApi: ResourceApi) : BaseViewModel<DordeRexViewState>(DordeRexViewState()) {

    private val api: ResourceApi = resourceApi
    /**
     * Built from the initial state's search; property initializers run before init, so the factory
     * exists when init subscribes to it.
     */
    private val dataSourceFactory = ResourceDataSource.Factory(api, disposables, state.search)

    /**
     * Only the error is cleared; isLoading keeps its current value.
     */
    fun clearLoading() = setState(state.copy(error = null))

    fun clearSearchTitle() = performSearch(state.search.copy(1, title = ""))

    /**
     * Called with no arguments this does nothing unless force is true, which re-runs the current
     * search.
     */
    fun performSearch(searchRequest: SearchRequest = state.search, force: Boolean = false) {
        // Skip an unchanged search unless it is forced
        if (searchRequest != state.search || force) {
            // State is updated first, then the factory gets the request, then invalidation makes
            // paging fetch a data source that uses it.
            setState(state.copy(isLoading = true, isInitialLoad = true, search = searchRequest))
            dataSourceFactory.search(searchRequest)
            // With no paged list yet (resources null), nothing is invalidated.
            state.resources?.dataSource?.invalidate()
        }
    }

    fun searchByTitle(title: String) = performSearch(state.search.copy(1, title = title))

    /**
     * Builds a new request instead of copying, so the title and other current search fields are
     * dropped.
     */
    fun searchByShareType(shareType: ShareType) = performSearch(SearchRequest(shareType = shareType))

    init {
        // switchMap follows only the latest data source, so a replaced source's network state no
        // longer changes the flags.
        dataSourceFactory.dataSource.switchMap {
            it.networkState
        }.subscribe { networkState ->
            setState(
                when (networkState) {
                    is NetworkState.Loading ->
                        state.copy(isLoading = true, isEmpty = false, error = null)
                    is NetworkState.Loaded ->
                        state.copy(isLoading = false, isInitialLoad = false, isEmpty = false, error = null)
                    is NetworkState.Empty ->
                        state.copy(isLoading = false, isInitialLoad = false, isEmpty = true, error = null)
                    is NetworkState.Error ->
                        state.copy(isLoading = false, isInitialLoad = false, isEmpty = false, error = networkState.throwable)
                }
            )
        }.addTo(disposables)
        // Pages of 25 items with no placeholders; each PagedList built replaces resources in
        // state.
        dataSourceFactory.toObservable(
            Config(pageSize = 25, enablePlaceholders = false)
        )
                .map { pagedList ->
                    state.copy(resources = pagedList)
                }
                .subscribe(this::setState)
                .addTo(disposables)
    }
}
