/*
 * Builds a round initials drawable for an ImageView, coloured by hashing the full name. It either
 * shows that drawable directly or uses it as Glide's placeholder while the remote avatar loads.
 */
package app.result

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.ImageView
import app.core.ColorPalette
import java.util.Locale
import kotlin.math.abs
import com.amulyakhare.textdrawable.TextDrawable
import com.bumptech.glide.Glide

fun ImageView.loadAvatar(avatarUrl: String, firstName: String, lastName: String, size: Int = 32, padding: Int = 0) {
    // Takes the first char of each name, or nothing for an empty name; e.g. "ada" and "" give "a",
    // shown as "A" after uppercasing.
    val initials = (firstName.getOrNull(0)?.toString() ?: "") + (lastName.getOrNull(0)?.toString() ?: "")

    // Width and height are converted from dp to pixels with the display density, e.g. size 32 at
    // density 2.0 gives 64 px.
    val avatarBuilder = TextDrawable.builder()
        .beginConfig()
        .width(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.toFloat(), context.resources.displayMetrics).toInt())
        .height(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.toFloat(), context.resources.displayMetrics).toInt())
        .useFont(Typeface.DEFAULT)
        .withBorder(padding)
        .endConfig()

    // The colour index is the djb2 hash of "first last" reduced modulo 12, so the same name always
    // gets the same colour.
    val bgShapeDrawable = avatarBuilder.buildRound(
        initials.uppercase(Locale.getDefault()),
        ColorPalette.parsedColors[abs(("$firstName $lastName").djb2Hash()) % 12]
    )

    // URLs under the defaults path skip the network load and show only the initials.
    if (avatarUrl.contains("/assets/defaults/")) {
        this.setImageDrawable(bgShapeDrawable)
    } else {
        Glide.with(this)
            .load(avatarUrl) // image source
            .placeholder(bgShapeDrawable) // placeholder
            .into(this) // image destination
    }
}
