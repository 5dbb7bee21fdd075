/*
 * Provides Activity and View extensions for edge-to-edge layout, floating modal windows on large
 * devices and toolbar coloring. Each inset helper registers a listener on a view that pads chosen
 * views by the system bar insets every time insets are dispatched. applyEdgeToEdge and
 * setupEdgeToEdge first turn off decor fitting so content draws behind the bars. setColor picks a
 * foreground through contrastingForegroundColor by default and also darkens the status bar.
 */
package com.welretra.android.design.extensions

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.Insets
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.welretra.android.design.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView

/**
 * Enables edge-to-edge UI and pads [rootView] by the bottom system bar inset.
 */
fun Activity.applyEdgeToEdge(rootView: View) {
    WindowCompat.setDecorFitsSystemWindows(window, false)

    ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Only the bottom padding is replaced, so repeated inset dispatches reset it rather than
        // adding up; returning the insets unchanged lets child views see them too.
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)
        insets
    }
}

/**
 * Applies system bar insets to [appBarLayout] and [bottomView] for edge-to-edge UI.
 */
fun View.applyEdgeToEdgeForAppBar(appBarLayout: AppBarLayout, bottomView: View? = null) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // The app bar's left, right and bottom padding are zeroed, not kept.
        appBarLayout.setPadding(0, systemBars.top, 0, 0)
        bottomView?.setPadding(
            bottomView.paddingLeft, bottomView.paddingTop, bottomView.paddingRight, systemBars.bottom
        )

        insets
    }
}

/**
 * Applies system bar insets to [appBarLayout], [navigationView] and [bottomView] for edge-to-edge UI.
 */
fun View.applyEdgeToEdgeForDrawer(
    appBarLayout: AppBarLayout,
    navigationView: NavigationView,
    bottomView: View? = null
) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        appBarLayout.setPadding(0, systemBars.top, 0, 0)
        // The navigation view gets the same top padding as the app bar, so its content starts
        // below the status bar.
        navigationView.setPadding(0, systemBars.top, 0, 0)
        bottomView?.setPadding(
            bottomView.paddingLeft, bottomView.paddingTop, bottomView.paddingRight, systemBars.bottom
        )

        // Pass on the system bar insets without the top inset, which was already applied above.
        WindowInsetsCompat.Builder(insets).setInsets(
            WindowInsetsCompat.Type.systemBars(),
            Insets.of(systemBars.left, 0, systemBars.right, systemBars.bottom)
        ).build()
    }
}

fun View.applySystemBarInsetPadding() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(
            systemBars.left, systemBars.top, systemBars.right, systemBars.bottom
        )
        insets
    }
}

fun View.applyTopSystemBarInsetPadding() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Left, right and bottom come from the view's current padding, so only the top follows the
        // inset.
        v.setPadding(
            this.paddingLeft, systemBars.top, this.paddingRight, this.paddingBottom
        )
        insets
    }
}

/**
 * Makes the activity float on larger devices.
 */
fun Activity.modalize(widthRes: Int = R.dimen.cd_modal_width_medium, heightRes: Int = R.dimen.cd_modal_height_medium) {
    // On devices that are not large this does nothing, and the window keeps its existing size.
    if (isLargeDevice) {
        val width = resources.getDimensionPixelSize(widthRes)
        // For API < 23 on large screen, use medium height for wrap_content
        val resolvedHeightRes = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && heightRes == R.dimen.cd_modal_height_wrap_content) {
            R.dimen.cd_modal_height_medium
        } else {
            heightRes
        }
        val height = resources.getDimensionPixelSize(resolvedHeightRes)
        // getDimensionPixelSize converts each dimension to whole pixels, so 400dp at density 2.0
        // gives a width of 800.
        window.setLayout(width, height)
    }
}

/**
 * Colors AppCompat action bar to the specified [color] using the specified [textColor].
 * [textColor] defaults to the [contrastingForegroundColor].
 */
fun AppCompatActivity.setColor(color: Int, textColor: Int = color.contrastingForegroundColor(this), toolbar: Toolbar? = null,
                 statusBarDarkening: Boolean = true) {
    // Without a toolbar only the support action bar background changes, and textColor is used only
    // for the status bar check below.
    if (toolbar == null) {
        supportActionBar?.setBackgroundDrawable(ColorDrawable(color))
    } else {
        toolbar.setBackgroundColor(color)
        toolbar.setTitleTextColor(textColor)
        // Alpha 170 of 255, about two thirds opacity, makes the subtitle fainter than the title.
        toolbar.setSubtitleTextColor(ColorUtils.setAlphaComponent(textColor, 170))
        // Icons are wrapped, tinted and set back only when present; null icons are left alone.
        toolbar.overflowIcon?.let { DrawableCompat.wrap(it) }?.apply {
            setTint(textColor)
        }?.let { toolbar.overflowIcon = it }
        toolbar.navigationIcon?.let { DrawableCompat.wrap(it) }?.apply {
            setTint(textColor)
        }?.let { toolbar.navigationIcon = it }

        toolbar.menu.tintIcons(textColor, toolbar)
    }

    if (statusBarDarkening) {
        // Darken the color by 20% for the status bar.
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Scales brightness: for example, pure red at value 1.0 becomes value 0.8, which
        // HSVToColor turns into #CC0000.
        hsv[2] *= 0.8f
        val statusBarColor = Color.HSVToColor(hsv)
        window.statusBarColor = statusBarColor


        // The light status bar flag is set only on API 23 and later when the text color differs
        // from text_white; when it matches, the flag is left as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && textColor != ContextCompat.getColor(this, R.color.text_white)) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}

/**
 * Only turns off decor fitting; unlike applyEdgeToEdge, it installs no inset listener.
 */
fun Activity.setupEdgeToEdge() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
}
