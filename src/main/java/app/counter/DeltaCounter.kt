/*
 * Mutable integer counter adjusted by signed deltas or overwritten outright.
 */
package app.counter

data class DeltaCounter(private var count: Int = 0) {
    fun getCount() = count
    fun increment(delta: Int) {
        count += delta
    }
    fun setCount(count: Int) {
        this.count = count
    }
}
