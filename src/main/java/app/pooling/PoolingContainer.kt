package app.pooling

import android.view.View
import androidx.core.view.ancestors
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.customview.poolingcontainer.R

/**
 * Adds the specified [listener] to the [PoolingContainerListener] list of [this] view.
 *
 * @param listener [PoolingContainerListener] to add.
 */
fun View.addPoolingContainerListener(listener: PoolingContainerListener) {
    getListenerHolder() += listener
}

/**
 * Get the object that holds all [PoolingContainerListener]s of [this] view. If none has been
 * stored yet, create it and set it as a tag.
 * @return The [PoolingContainerListenerHolder] that holds all the listeners.
 */
private fun View.getListenerHolder(): PoolingContainerListenerHolder {
    // The holder is created on first use and kept as a tag, so every later call on the same view
    // returns that same holder.
    return (getTag(listenerHolderTag) as PoolingContainerListenerHolder?) ?: PoolingContainerListenerHolder().apply {
        setTag(listenerHolderTag, this)
    }
}

/**
 * Whether [this] view is tagged as a pooling container.
 */
val View.isPoolingContainer: Boolean
    get() = getTag(isPoolingContainerTag) as? Boolean ?: false

/**
 * Whether any ancestor of [this] view is a pooling container.
 */
val View.isWithinPoolingContainer: Boolean
    get() {
        // Only parents are checked, never the view itself. Ancestors that are not Views are
        // skipped.
        ancestors.forEach {
            if (it is View && it.isPoolingContainer) {
                return true
            }
        }
        return false
    }

/**
 * Removes the specified [listener] from the [PoolingContainerListener] list of [this] view.
 *
 * @param listener [PoolingContainerListener] to remove.
 */
fun View.removePoolingContainerListener(listener: PoolingContainerListener) {
    // This also creates the holder when none exists yet. Removing a listener that was never added
    // does nothing.
    getListenerHolder() -= listener
}

/**
 * Resource ids used as tag keys, so these values cannot clash with other tags on the same view.
 */
private val listenerHolderTag = R.id.pooling_container_listener_holder_tag
private val isPoolingContainerTag = R.id.is_pooling_container_tag
