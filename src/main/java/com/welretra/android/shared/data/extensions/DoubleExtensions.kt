/*
 * Formats a Double, printing whole values without decimals and rounding others to maxDecimals
 * places.
 */
package com.welretra.android.shared.data.extensions

import kotlin.math.pow
import kotlin.math.round

fun Double.toTruncatedString(maxDecimals: Int = 1): String {
    val intVal = this.toInt()
    if (intVal.toDouble() == this) return intVal.toString()

    val maxDecimalFactor = 10.0.pow(maxDecimals)
    // Example: 2.36 with one decimal gives round(23.6) / 10, printed as "2.4".
    return (round(this * maxDecimalFactor) / maxDecimalFactor).toString()
}
