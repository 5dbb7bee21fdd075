/*
 * Pages search results from a remote API into the Paging library, using integer page numbers that
 * start at 1. Each load copies the fixed search request with the page number set, maps the
 * response to a result and passes the items to the paging callback with the next key. It then
 * pushes a NetworkState to a subject. Subscriptions go into a shared CompositeDisposable, so
 * disposing it cancels loads still in flight. The nested Factory builds a new source with its
 * current query on each create and emits that source.
 */
package com.welretra.telrozo.data.datasource

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import app.result.mapResponse
import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.NetworkState
import com.welretra.android.shared.util.ServerErrorException
import com.welretra.telrozo.data.models.Resource
import com.welretra.telrozo.data.network.ResourceApi
import com.welretra.telrozo.data.network.ResourceApi.SearchRequest
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

class ResourceDataSource(
        private val resourceApi: ResourceApi,
        private val disposables: CompositeDisposable,
        private val query: SearchRequest
) : PageKeyedDataSource<Int, Resource>() {
    /**
     * A BehaviorSubject replays the latest loading, loaded, empty or error state to anyone who
     * subscribes later.
     */
    val networkState = BehaviorSubject.create<NetworkState>()

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Resource>) {
        val page = params.key
        networkState.onNext(NetworkState.Loading)
        resourceApi.search(query.copy(page = page))
                .mapResponse()
                .subscribe { data ->
                    when (data) {
                        is DataResult.Some -> {
                            // The next key is this page plus one, so loading key 2 hands back its
                            // items with key 3 for the following load.
                            callback.onResult(data.data.results, page + 1)
                            networkState.onNext(NetworkState.Loaded)
                        }
                        is DataResult.None -> networkState.onNext(NetworkState.Error(ServerErrorException("No data returned")))
                        is DataResult.Error -> networkState.onNext(NetworkState.Error(data.throwable))
                    }
                }.addTo(disposables)
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Resource>) {
        networkState.onNext(NetworkState.Loading)
        // The initial load ignores any requested key and always asks for page 1.
        val page = 1
        resourceApi.search(query.copy(page = page))
                .mapResponse()
                .subscribe { data ->
                    when (data) {
                        is DataResult.Some -> {
                            // A null previous key marks that there are no earlier pages, and key 2
                            // is given for the next page.
                            callback.onResult(data.data.results, null, page + 1)
                            // Empty is reported only when the first page has no results; a later
                            // page with no results still reports Loaded.
                            networkState.onNext(if (data.data.results.isEmpty()) {
                                NetworkState.Empty
                            } else {
                                NetworkState.Loaded
                            })
                        }
                        is DataResult.None -> networkState.onNext(NetworkState.Error(ServerErrorException("No data returned")))
                        is DataResult.Error -> networkState.onNext(NetworkState.Error(data.throwable))
                    }
                }.addTo(disposables)
    }

    /**
     * Loading backward does nothing, which fits the null previous key given by the initial load.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Resource>) {}

    class Factory(
            private val resourceApi: ResourceApi,
            private val disposables: CompositeDisposable,
            private var query: SearchRequest
    ) : DataSource.Factory<Int, Resource>() {
        /**
         * Observers can follow the newest source through this subject and reach its networkState
         * after each rebuild.
         */
        val dataSource = BehaviorSubject.create<ResourceDataSource>()

        override fun create(): DataSource<Int, Resource> {
            ResourceDataSource(resourceApi, disposables, query).let {
                dataSource.onNext(it)
                return it
            }
        }

        /**
         * Only later create calls use the new query; a source that already exists keeps the query
         * it was built with.
         */
        fun search(query: SearchRequest) {
            this.query = query
        }
    }
}
