package app.util.comparison

/**
 * Returns the largest value among the given values.
 */
fun maxOf(a: Float, vararg other: Float): Float {
    var max = a
    for (value in other) {
        // Math.max yields NaN when either argument is NaN, so any NaN makes the result NaN.
        max = Math.max(max, value)
    }
    return max
}

/**
 * Returns the smallest value among the given values.
 */
fun minOf(a: Float, vararg other: Float): Float {
    var min = a
    for (value in other) {
        min = Math.min(min, value)
    }
    return min
}
