/*
 * Collapses DataResult emissions into caller-built values. mapDataResult treats Some and None
 * alike as done, while mapSomeOrError hands on Some's data and routes None through error.
 */
package app.result

import com.welretra.android.shared.data.DataResult
import io.reactivex.Observable

internal fun <T : Any, R : Any> Observable<DataResult<T>>.mapDataResult(
    done: () -> R,
    error: (Throwable) -> R
): Observable<R> {
    return map {
        when (it) {
            is DataResult.Some -> done()
            is DataResult.None -> done()
            is DataResult.Error -> error(it.throwable)
        }
    }
}

internal fun <T : Any, R : Any> Observable<DataResult<T>>.mapSomeOrError(
    some: (T) -> R,
    error: (Throwable) -> R
): Observable<R> {
    // None becomes a new Throwable, so callers handle it exactly like a failure.
    return map {
        when (it) {
            is DataResult.Some -> some(it.data)
            is DataResult.None -> error(Throwable("No data returned"))
            is DataResult.Error -> error(it.throwable)
        }
    }
}
