/*
 * Converts dp to pixels using the display density and returns Float or Int according to the
 * reified type argument. Also reads whether the device counts as large from a boolean resource.
 */
package com.welretra.android.design.extensions

import android.content.Context
import android.util.TypedValue
import com.welretra.android.design.R

inline fun <reified T> Context.dp(value: Int): T {
    val r = this.resources
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), r.displayMetrics
    )

    // Any T other than Float or Int fails at runtime with an error; the Int case truncates, so 3dp
    // at density 1.5 gives 4.5 and then 4.
    return when (T::class) {
        Float::class -> {
            px
        }

        Int::class -> {
            px.toInt()
        }

        else -> error("Type not supported")
    } as T
}

inline fun <reified T> Context.dp(value: Float): T {
    val r = this.resources
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, r.displayMetrics
    )

    return when (T::class) {
        Float::class -> {
            px
        }

        Int::class -> {
            px.toInt()
        }

        else -> error("Type not supported")
    } as T
}

/**
 * Returns true if it's considered a large device (tablet).
 */
val Context.isLargeDevice: Boolean
    get() = resources.getBoolean(R.bool.cd_is_large_device)

/**
 * Returns true if it's not considered a large device (tablet).
 */
val Context.isSmallDevice: Boolean
    get() = !this.isLargeDevice
