package app.result

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.ImageView
import app.core.ColorPalette
import java.util.Locale
import kotlin.math.abs
import o3.b_2
import t4.a_2

fun ImageView.loadAvatar(avatarUrl: String, firstName: String, lastName: String, size: Int = 32, padding: Int = 0) {
    // Missing first or last names add nothing, so the initials may be one letter or empty.
    val initials = (firstName.getOrNull(0)?.toString() ?: "") + (lastName.getOrNull(0)?.toString() ?: "")

    val avatarBuilder = b_2.a()
        .e()
        .d(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.toFloat(), context.resources.displayMetrics).toInt())
        .f(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.toFloat(), context.resources.displayMetrics).toInt())
        .g(Typeface.DEFAULT)
        .c(padding)
        .a()

    val bgShapeDrawable = avatarBuilder.b(
        initials.uppercase(Locale.getDefault()),
        ColorPalette.parsedColors[abs(("$firstName $lastName").djb2Hash()) % 12]
    )

    // Default asset URLs are never loaded. The initials drawable is shown directly.
    if (avatarUrl.contains("/assets/defaults/")) {
        this.setImageDrawable(bgShapeDrawable)
    } else {
        a_2.a(this)
            .D(avatarUrl) // image source
            .U(bgShapeDrawable) // placeholder
            .v0(this) // image destination
    }
}
