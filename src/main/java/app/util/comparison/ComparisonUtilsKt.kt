/*
 * Builds comparators that try each selector's key in turn, return the first non-zero result, and
 * order null keys before non-null ones.
 */
package app.util.comparison

fun <T> comparatorOf(vararg selectors: (T) -> Comparable<*>?): Comparator<T> {
    // Calling it with no selectors throws IllegalArgumentException.
    require(selectors.size > 0)
    return Comparator { a, b ->
        compareBySelectors(a, b, selectors)
    }
}

private fun <T> compareBySelectors(a: T, b: T,
                                   selectors: Array<out (T) -> Comparable<*>?>): Int {
    for (sel in selectors) {
        val ay = sel(a)
        val by = sel(b)
        val d = compareNullable(ay, by)
        if (d != 0) return d
    }
    return 0
}

fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int {
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    // The two keys must be comparable with each other.
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any?>).compareTo(b)
}

fun <T: Comparable<T>> naturalOrder(): Comparator<T> = kotlin.comparisons.naturalOrder()
