/*
 * Converts dp values to pixels using the hosting fragment's display metrics, and forwards the
 * context's isLargeDevice and isSmallDevice to fragments. Every call uses requireContext, so it
 * throws when the fragment is detached.
 */
package com.welretra.android.design.extensions

import android.util.TypedValue
import androidx.fragment.app.Fragment

inline fun <reified T : Any> Fragment.dp(value: Int): T {
    val metrics = requireContext().resources.displayMetrics
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), metrics)
    return when (T::class) {
        // toInt truncates, so 10dp at density 2.75 gives 27.5 and then 27.
        Int::class -> px.toInt() as T
        Float::class -> px as T
        else -> error("Type not supported")
    }
}

fun Fragment.isLargeDevice() = requireContext().isLargeDevice

fun Fragment.isSmallDevice() = requireContext().isSmallDevice


inline fun <reified T : Any> Fragment.dp(value: Float): T {
    val metrics = requireContext().resources.displayMetrics
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics)
    return when (T::class) {
        Int::class -> px.toInt() as T
        Float::class -> px as T
        else -> error("Type not supported")
    }
}
