/*
 * Picks a foreground color for this background color by trying text_white, text_muted and text_ink
 * in order against contrast ratio thresholds, falling back to black.
 */
package com.welretra.android.design.extensions

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.welretra.android.design.R

private val WHITELISTED_COLORS: List<Int> = listOf(
    "#F29A00", "#4DC742", "#F86A2B", "#CD74E6", "#FF8054"
).map { Color.parseColor(it) }

fun Int.contrastingForegroundColor(context: Context): Int {
    val preferredColor = ContextCompat.getColor(context, R.color.text_white)

    // Whitelisted backgrounds get text_white without a contrast check; otherwise text_white needs
    // a ratio of 3 and the others need 4.5.
    if (WHITELISTED_COLORS.contains(this) ||
        ColorUtils.calculateContrast(preferredColor, this) >= 3
    ) {
        return preferredColor
    }

    val secondaryColor = ContextCompat.getColor(context, R.color.text_muted)

    if (ColorUtils.calculateContrast(secondaryColor, this) >= 4.5) {
        return secondaryColor
    }

    val tertiaryColor = ContextCompat.getColor(context, R.color.text_ink)

    if (ColorUtils.calculateContrast(tertiaryColor, this) >= 4.5) {
        return tertiaryColor
    }

    // Reached when no candidate meets its threshold.
    return ContextCompat.getColor(context, R.color.black)
}
