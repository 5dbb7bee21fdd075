// Stand-in for MDC-Android Compose Theme Adapter (com.google.android.material:compose-theme-adapter), which is not served.
// Only MdcTheme(content) is here: it takes the primary and secondary colours of the hosting
// Context's Material Components theme and keeps Compose Material's defaults for the rest.
package com.google.android.material.composethemeadapter

import android.util.TypedValue
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

@Composable
fun MdcTheme(content: @Composable () -> Unit) {
    val context = LocalContext.current
    val colors = remember(context.theme) {
        fun themeColor(attr: Int): Color? {
            val value = TypedValue()
            return if (context.theme.resolveAttribute(attr, value, true)) Color(value.data) else null
        }
        val defaults = lightColors()
        // Only three light colours are taken here; the adapter reads primaryVariant from
        // colorPrimaryVariant, not colorPrimaryDark, and also the theme's other colours, type and
        // shapes.
        defaults.copy(
            primary = themeColor(androidx.appcompat.R.attr.colorPrimary) ?: defaults.primary,
            primaryVariant = themeColor(androidx.appcompat.R.attr.colorPrimaryDark) ?: defaults.primaryVariant,
            secondary = themeColor(com.google.android.material.R.attr.colorSecondary) ?: defaults.secondary,
        )
    }
    MaterialTheme(colors = colors, content = content)
}
