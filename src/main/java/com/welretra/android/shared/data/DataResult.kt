/*
 * Lets callers branch on three load outcomes: Some, None or Error.
 */
package com.welretra.android.shared.data

/**
 * The outcome of a data call: data, no data, or the error that ended it.
 */
sealed class DataResult<out T> {
    data class Some<out T>(val data: T) : DataResult<T>()

    /**
     * Typed Nothing, so with out variance None fits any DataResult.
     */
    object None : DataResult<Nothing>()

    data class Error(val throwable: Throwable) : DataResult<Nothing>()
}
