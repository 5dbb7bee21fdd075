package extensions

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the network call on the io scheduler.
 */
fun <T : Any> Observable<T>.applyNetworkTransform(): Observable<T> = subscribeOn(Schedulers.io())

/**
 * Delivers results on the main thread.
 */
fun <T : Any> Observable<T>.applyUiTransform(): Observable<T> = observeOn(AndroidSchedulers.mainThread())
