/*
 * Converts dp to pixels using the view's own context, so it works without a fragment. It returns a
 * truncated Int or a Float according to the type argument, and any other requested type throws
 * IllegalStateException.
 */
package com.welretra.android.design.extensions

import android.util.TypedValue
import android.view.View

inline fun <reified T : Any> View.dp(value: Int): T {
    val metrics = context.resources.displayMetrics
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), metrics)
    return when (T::class) {
        Int::class -> px.toInt() as T
        Float::class -> px as T
        else -> error("Type not supported")
    }
}

inline fun <reified T : Any> View.dp(value: Float): T {
    val metrics = context.resources.displayMetrics
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics)
    return when (T::class) {
        Int::class -> px.toInt() as T
        Float::class -> px as T
        else -> error("Type not supported")
    }
}
