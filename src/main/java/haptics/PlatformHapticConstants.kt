/*
 * Makes two platform haptic values available as compile-time constants, inlined wherever they are
 * used.
 */
package haptics

import android.view.HapticFeedbackConstants

/** The platform's values for the [HapticFeedback] types. */
object PlatformHapticConstants {
    const val confirm = HapticFeedbackConstants.CONFIRM
    const val reject = HapticFeedbackConstants.REJECT
}
