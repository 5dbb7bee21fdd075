/*
 * Exposes the platform confirm and reject haptic codes through a companion object, plus Int
 * helpers for comparing codes with infix syntax.
 */
package haptics

abstract class HapticFeedback {

    companion object {
        val confirm: Int
            get() = PlatformHapticConstants.confirm
        val reject: Int
            get() = PlatformHapticConstants.reject

        @JvmStatic
        fun Int.identity(): Int = this

        @JvmStatic
        infix fun Int.isEqual(value: Int): Boolean = this == value
    }
}
