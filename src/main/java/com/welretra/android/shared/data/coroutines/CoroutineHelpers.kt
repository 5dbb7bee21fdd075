/*
 * Bridges suspend blocks to callback-style callers: each overload launches the block on
 * GlobalScope with the default dispatcher, then passes the result to success, or any thrown
 * Throwable to failure, and returns the Job.
 */
package com.welretra.android.shared.data.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun <R> coroutineToCallback(success: (R) -> Unit,
                                     failure: (Throwable) -> Unit,
                                     block: suspend CoroutineScope.() -> R
): Job = GlobalScope.launch(defaultDispatcher) {
    try {
        // success runs inside the try, so an exception it throws also reaches failure.
        success(block());
    } catch (t: Throwable) {
        failure(t);
    }
}

internal fun coroutineToCallback(success: () -> Unit,
                                 failure: (Throwable) -> Unit,
                                 block: suspend CoroutineScope.() -> Unit
): Job = GlobalScope.launch(defaultDispatcher) {
    try {
        block()
        success();
    } catch (t: Throwable) {
        failure(t);
    }
}
