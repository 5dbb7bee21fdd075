package app.rx

import androidx.lifecycle.f0
import androidx.lifecycle.g0
import com.welretra.android.shared.data.DataResult
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.rx2.rxSingle

fun f0.lifecycleObservable(block: suspend CoroutineScope.() -> Any?): Observable<*> =
    rxObservable(g0.a(this), block)

fun rxObservable(
    scope: CoroutineScope = GlobalScope,
    block: suspend CoroutineScope.() -> Any?
): Observable<*> = rxSingle(scope.coroutineContext) {
    // Exceptions from block are emitted as DataResult.Error items instead of ending the stream
    // with an error; a null result becomes DataResult.None.
    try {
        val result = block()
        return@rxSingle result?.let { DataResult.Some(it) } ?: DataResult.None
    } catch (err: Throwable) {
        return@rxSingle DataResult.Error(err)
    }
}.toObservable()
