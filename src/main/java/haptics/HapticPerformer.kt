/*
 * Lets callers request haptic feedback through one method that takes an Int type.
 */
package haptics

/** Performs a haptic of one of the [HapticFeedback] types. */
interface HapticPerformer {
    fun performHaptic(type: Int)
}
