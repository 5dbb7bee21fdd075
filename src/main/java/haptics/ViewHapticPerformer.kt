/*
 * Maps the shared confirm and reject codes onto Android view haptics: long press for confirm and
 * text handle move for reject. Any other code does nothing.
 */
package haptics

import android.view.HapticFeedbackConstants
import android.view.View
import haptics.HapticFeedback.Companion.isEqual

public class ViewHapticPerformer(
  private val view: View
) : HapticPerformer {
    override fun performHaptic(type: Int) {
        when {
            type isEqual HapticFeedback.confirm -> view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            type isEqual HapticFeedback.reject -> view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
        }
    }
}
