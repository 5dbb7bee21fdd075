/*
 * ColorStateList.valueOf gives one color for every state, so checked and unchecked buttons get the
 * same tint.
 */
package widget

import android.content.res.ColorStateList
import android.widget.CompoundButton
import androidx.core.widget.CompoundButtonCompat

/**
 * Tints the button drawable (check box / radio / switch button) of this toggle with [color].
 */
fun CompoundButton.tint(color: Int) {
    CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(color))
}
