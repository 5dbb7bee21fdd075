package app.pooling

import androidx.customview.poolingcontainer.PoolingContainerListener

/**
 * Object that holds a list of [PoolingContainerListener].
 * This is stored in a view tag.
 */
internal class PoolingContainerListenerHolder {
    private val listeners = mutableListOf<PoolingContainerListener>()

    /**
     * Add a [PoolingContainerListener] to the list.
     * @param listener [PoolingContainerListener] to add.
     */
    operator fun plusAssign(listener: PoolingContainerListener) {
        // There is no duplicate check, so a listener added twice is stored twice.
        listeners.add(listener)
    }

    /**
     * Remove a [PoolingContainerListener] from the list.
     * @param listener [PoolingContainerListener] to remove.
     */
    operator fun minusAssign(listener: PoolingContainerListener) {
        // Only the first matching occurrence is removed, and a listener that is absent is ignored.
        listeners.remove(listener)
    }
}
