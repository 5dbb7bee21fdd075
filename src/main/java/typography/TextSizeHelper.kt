/*
 * Chooses between two sp sizes by the context's isLargeDevice flag.
 */
package typography

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import com.welretra.android.design.extensions.isLargeDevice

/**
 * Sets text sizes that differ between phones and large devices (tablets).
 */
class TextSizeHelper(private val context: Context) {

    /**
     * Sizes are in sp: [phoneSp] on phones, [tabletSp] on large devices.
     */
    fun applySize(textView: TextView, phoneSp: Int, tabletSp: Int) {
        val size = if (context.isLargeDevice) tabletSp else phoneSp
        // Sp units follow the user's font scale: 14 sp at scale 1.3 draws as large as 18.2 dp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }
}
