// Stand-in for paging-rxjava2(-ktx) 2.x's DataSource.Factory.toObservable (RxPagedListBuilder), which is not served.
package androidx.paging

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

/**
 * Emits a new [PagedList] from this factory on subscribe and again each time the current data source is
 * invalidated. As RxPagedListBuilder's defaults: lists are built (and pages fetched) on the io scheduler;
 * lists and their updates are delivered on the main thread.
 */
fun <Key : Any, Value : Any> DataSource.Factory<Key, Value>.toObservable(config: PagedList.Config): Observable<PagedList<Value>> {
    // The schedulers are fixed here. The library's toObservable also accepts an initial load key,
    // a boundary callback and its own fetch and notify schedulers, none of which this stub takes.
    val fetchScheduler: Scheduler = Schedulers.io()
    val notifyScheduler: Scheduler = AndroidSchedulers.mainThread()
    val fetchExecutor = Executor { fetchScheduler.scheduleDirect(it) }
    val notifyExecutor = Executor { notifyScheduler.scheduleDirect(it) }
    return Observable.create(PagedListOnSubscribe(this, config, fetchExecutor, notifyExecutor))
        .observeOn(notifyScheduler)
        .subscribeOn(fetchScheduler)
}

private class PagedListOnSubscribe<Key : Any, Value : Any>(
    private val factory: DataSource.Factory<Key, Value>,
    private val config: PagedList.Config,
    private val fetchExecutor: Executor,
    private val notifyExecutor: Executor
) : ObservableOnSubscribe<PagedList<Value>>, DataSource.InvalidatedCallback {

    private lateinit var emitter: ObservableEmitter<PagedList<Value>>
    private var dataSource: DataSource<Key, Value>? = null
    private var list: PagedList<Value>? = null

    override fun subscribe(emitter: ObservableEmitter<PagedList<Value>>) {
        this.emitter = emitter
        emitter.setCancellable { dataSource?.removeInvalidatedCallback(this) }
        emitter.onNext(createPagedList())
    }

    override fun onInvalidated() {
        if (!emitter.isDisposed) fetchExecutor.execute { emitter.onNext(createPagedList()) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun createPagedList(): PagedList<Value> {
        // A reload starts at the key the last list reached.
        val initialKey = list?.lastKey as Key?
        var newList: PagedList<Value>
        do {
            dataSource?.removeInvalidatedCallback(this)
            val newSource = factory.create()
            newSource.addInvalidatedCallback(this)
            dataSource = newSource
            newList = PagedList.Builder(newSource, config)
                .setNotifyExecutor(notifyExecutor)
                .setFetchExecutor(fetchExecutor)
                .setInitialKey(initialKey)
                .build()
        } while (newList.isDetached)
        list = newList
        return newList
    }
}
