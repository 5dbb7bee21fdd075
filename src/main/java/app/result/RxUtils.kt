/*
 * Rx helpers that deliver items on the Android main thread and bind DataResult streams to LCE
 * views. The bind functions share one source through publish and split it into data, none and
 * error branches. They connect only after every branch has subscribed, and return a
 * CompositeDisposable that tears down the branches and the connection together.
 */
package app.result

import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.ui.view.RxLCENView
import com.welretra.android.shared.ui.view.RxLCEView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

internal fun <T : Any> Observable<T>.subscribeOnMainAction(action: () -> Unit): Disposable {
    return observeOn(AndroidSchedulers.mainThread())
        .subscribe { action() }
}

internal fun <T : Any> Observable<T>.subscribeOnMain(fn: (T) -> Unit): Disposable {
    return observeOn(AndroidSchedulers.mainThread())
        .subscribe { fn(it) }
}

internal fun <K : Any, V : Any> Observable<Pair<K, V>>.subscribeOnMainPair(fn: (K, V) -> Unit): Disposable {
    return observeOn(AndroidSchedulers.mainThread())
        .subscribe { fn(it.first, it.second) }
}

internal fun Observable<Boolean>.subscribeOnMainBranch(trueAction: () -> Unit, falseAction: () -> Unit): Disposable {
    return observeOn(AndroidSchedulers.mainThread())
        .subscribe { if (it == true) trueAction() else falseAction() }
}

internal fun <T : Any> Observable<DataResult<T>>.bindLceView(
    view: RxLCEView<in T>
): Disposable {
    val disposable = CompositeDisposable()
    // publish gives a ConnectableObservable, so the upstream runs once for all branches, and
    // subscribing every branch before connect means no early item is missed.
    publish().run {
        unwrapSome()
            .subscribeOnMain { view.setData(it) }
            .addTo(disposable)
        errorThrowable()
            .subscribeOnMain { view.showError(it) }
            .addTo(disposable)
        // connect starts the shared upstream; its disposable joins the composite, so disposing the
        // composite also stops the source.
        connect()
            .addTo(disposable)
    }
    return disposable
}

internal fun <T : Any> Observable<DataResult<T>>.bindLcenView(
    view: RxLCENView<in T>
): Disposable {
    val disposable = CompositeDisposable()
    // Same wiring as bindLceView, plus a None branch that calls showNone.
    publish().run {
        this.unwrapSome()
            .subscribeOnMain { view.setData(it) }
            .addTo(disposable)
        this.filterNone()
            .subscribeOnMainAction { view.showNone() }
            .addTo(disposable)
        this.errorThrowable()
            .subscribeOnMain { view.showError(it) }
            .addTo(disposable)
        this.connect()
            .addTo(disposable)
    }
    return disposable
}

/**
 * The item passes downstream at once on the current thread. The action is queued separately on the
 * main thread through a one-item observable whose Disposable is dropped.
 */
internal fun <T : Any> Observable<T>.doOnNextMainAction(action: () -> Unit): Observable<T> {
    return doOnNext { Observable.just(it).subscribeOnMainAction(action) }
}

/**
 * Same as doOnNextMainAction, but the item itself is handed to fn on the main thread.
 */
internal fun <T : Any> Observable<T>.doOnNextMain(fn: (T) -> Unit): Observable<T> {
    return doOnNext { Observable.just(it).subscribeOnMain(fn) }
}
