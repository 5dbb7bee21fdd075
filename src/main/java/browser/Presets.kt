/*
 * Builds Custom Tabs launchers in three steps. Custom collects options, Preset turns them into a
 * CustomTabsIntent, and Browser opens links with it. Each Preset.create call builds a fresh
 * intent.
 */
package browser

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Custom Tabs presets: `Presets.Custom().toolbarColor(c).showTitle(true).build().create().openUrl(ctx, uri)`.
 */
object Presets {

    class Custom {
        /**
         * Null leaves the default color scheme unset, so the browser picks its own toolbar color.
         */
        private var toolbarColor: Int? = null
        private var showTitle = false

        /**
         * Returns this builder, so setters chain.
         */
        fun toolbarColor(color: Int) = apply { toolbarColor = color }

        fun showTitle(show: Boolean) = apply { showTitle = show }

        fun build(): Preset = Preset(toolbarColor, showTitle)
    }

    class Preset(private val toolbarColor: Int?, private val showTitle: Boolean) {
        fun create(): Browser {
            val builder = CustomTabsIntent.Builder().setShowTitle(showTitle)
            toolbarColor?.let {
                builder.setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().setToolbarColor(it).build())
            }
            return Browser(builder.build())
        }
    }

    class Browser(private val intent: CustomTabsIntent) {
        fun openUrl(context: Context, uri: Uri) = intent.launchUrl(context, uri)
    }
}
