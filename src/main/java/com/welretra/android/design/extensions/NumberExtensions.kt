/*
 * Converts a dp amount, given as a Float or an Int, to pixels with the supplied display metrics.
 * The reified type argument picks a truncated Int or a raw Float, and any other type throws
 * IllegalStateException.
 */
package com.welretra.android.design.extensions

import android.util.DisplayMetrics
import android.util.TypedValue

inline fun <reified T : Any> Float.toDp(metrics: DisplayMetrics) : T {
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, metrics)
    return when (T::class) {
        // At density 2.75, 10dp is 27.5px, which becomes 27.
        Int::class -> px.toInt() as T
        Float::class -> px as T
        else -> error("Type not supported")
    }
}

inline fun <reified T : Any> Int.toDp(metrics: DisplayMetrics) : T {
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), metrics)
    return when (T::class) {
        Int::class -> px.toInt() as T
        Float::class -> px as T
        else -> error("Type not supported")
    }
}
