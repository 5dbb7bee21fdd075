/*
 * Runs a suspend block as an Observable that emits one DataResult and then completes. A non-null
 * result becomes Some, a null result becomes None, and a thrown error becomes Error, so the stream
 * never ends in an error.
 */
package app.rx

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.welretra.android.shared.data.DataResult
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.rx2.rxSingle

fun <T : Any> LifecycleOwner.lifecycleObservable(block: suspend CoroutineScope.() -> T?): Observable<DataResult<T>> =
    rxObservable(lifecycleScope, block)

fun <T : Any> rxObservable(
    scope: CoroutineScope = GlobalScope,
    block: suspend CoroutineScope.() -> T?
): Observable<DataResult<T>> = rxSingle<DataResult<T>>(scope.coroutineContext.minusKey(Job)) {
    try {
        val result = block()
        return@rxSingle result?.let { DataResult.Some(it) } ?: DataResult.None
    } catch (err: Throwable) {
        return@rxSingle DataResult.Error(err)
    }
}.toObservable()
