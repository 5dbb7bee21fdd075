/*
 * Adds RxJava operators for streams of DataResult, whose cases are Some with data, None, and Error
 * with a throwable. Pipelines can filter, unwrap, chain or observe one case without handling the
 * others. mapResponse is the entry point from Retrofit: it turns each Response into a DataResult,
 * and an upstream exception becomes a final Error item instead of an onError signal. The private
 * objects hold the predicates and mappers that these operators pass as function references.
 */
package app.result

import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.network.models.UserErrorResponse
import com.welretra.android.shared.util.ServerErrorException
import com.welretra.android.shared.util.UnknownNetworkErrorException
import com.welretra.android.shared.data.exception.UserErrorException
import app.core.BaseApplication
import io.reactivex.Observable
import retrofit2.Response
import java.net.HttpURLConnection

/**
 * Observable
 **/

fun <T> Observable<DataResult<T>>.filterNone() =
    filter(NoneFilter::isNone).map(NoneMapper::toNone)

/**
 * Drops Error items and turns each Some or None into None, discarding the data.
 */
fun <T> Observable<DataResult<T>>.filterNotErrorToNone() =
    filter(NotErrorFilter::isNotError).map(NotErrorToNone::toNoneAfterFilter)

/**
 * Only Some runs the mapper; None and Error pass through unchanged.
 */
fun <T, R> Observable<DataResult<T>>.mapSome(mapper: (T) -> DataResult<R>): Observable<DataResult<R>> =
    map { item ->
        when (item) {
            is DataResult.Some -> mapper(item.data)
            is DataResult.None -> DataResult.None
            is DataResult.Error -> item
        }
    }

/**
 * Emits only the data of Some items, so None and Error never reach the subscriber.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Observable<DataResult<T>>.unwrapSome(): Observable<T> = filter(SomeFilter::isSome).map { SomeUnwrapper.unwrapData(it) as T }

/**
 * switchMap disposes the previous inner stream when a new item arrives; None and Error become
 * one-item streams.
 */
fun <T, R> Observable<DataResult<T>>.switchMapResult(mapper: (T) -> Observable<DataResult<R>>) =
    switchMap { item ->
        when (item) {
            is DataResult.Some -> mapper(item.data)
            is DataResult.None, is DataResult.Error -> Observable.just(item)
        }
    }

/**
 * Runs action as a side effect for None and Some; every item, Error included, is passed on
 * unchanged.
 */
fun <T> Observable<DataResult<T>>.onNotError(action: () -> Unit) =
    doOnNext { result ->
        when (result) {
            is DataResult.None, is DataResult.Some -> action()
            else -> {
            }
        }
    }

fun <T> Observable<DataResult<T>>.onSome(action: (T) -> Unit) = doOnNext { result ->
    when (result) {
        is DataResult.Some -> action(result.data)
        else -> {
        }
    }
}

/**
 * Emits the throwable of each Error item and drops all other items.
 */
fun <T> Observable<DataResult<T>>.errorThrowable() = filter(ErrorFilter::isError).map(ThrowableExtractor::extractError)

/**
 * Observable<Response>
 **/

fun <T> Observable<Response<T>>.mapResponse() = map(ResponseToResult::toResult).onErrorReturn { DataResult.Error(it) }

/**
 * Function
 **/

private object NoneFilter {
    fun isNone(result: DataResult<*>) = result is DataResult.None
}

private object NoneMapper {
    fun toNone(result: DataResult<*>) = DataResult.None
}

private object NotErrorFilter {
    fun isNotError(result: DataResult<*>) = result !is DataResult.Error
}

private object NotErrorToNone {
    fun toNoneAfterFilter(result: DataResult<*>) = DataResult.None
}

private object SomeFilter {
    fun isSome(result: DataResult<*>) = result is DataResult.Some
}

private object SomeUnwrapper {
    fun unwrapData(result: DataResult<*>) = (result as DataResult.Some).data
}

private object ErrorFilter {
    fun isError(result: DataResult<*>) = result is DataResult.Error
}

private object ThrowableExtractor {
    fun extractError(result: DataResult<*>) = (result as DataResult.Error).throwable
}

private object ResponseToResult {
    fun <T> toResult(response: Response<T>): DataResult<T> = when {
        // A 2xx response with a null body, such as a 204, becomes None rather than Some.
        response.isSuccessful -> response.body().let { if (it == null) DataResult.None else DataResult.Some(it) }
        else -> {
            // A missing body, a parse failure or a null error field falls back to a message with
            // the status code, for example "An unknown error occurred (418)".
            val errorMessage = response.errorBody()?.let {
                try {
                    // it.string() consumes the error body, so it can be read only once.
                    BaseApplication.instance.gson.fromJson(it.string(), UserErrorResponse::class.java).error
                } catch (t: Exception) {
                    null
                }
            } ?: "An unknown error occurred (${response.code()})"

            when {
                // This check must run before the above-400 branch, otherwise 404 and codes above
                // 500 would become user errors; for example, 503 and 404 give
                // ServerErrorException.
                response.code() > 500 || response.code() == HttpURLConnection.HTTP_NOT_FOUND -> DataResult.Error(ServerErrorException(errorMessage))

                // 403 gives UserErrorException, while codes not matched above, such as 400, fall
                // to UnknownNetworkErrorException.
                response.code() > 400 -> DataResult.Error(UserErrorException(errorMessage))

                else -> DataResult.Error(UnknownNetworkErrorException(errorMessage))
            }
        }
    }
}
