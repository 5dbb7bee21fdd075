/*
 * Builds a banner step by step: make returns a builder, and the setters fill its fields. show adds
 * a vertical LinearLayout straight onto the activity's decor view, tagged so the next show can
 * find it. Entry and exit are translationY animations, and exit ends by removing the view from its
 * parent.
 */
package snackbar

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.welretra.android.design.extensions.dp

/**
 * A banner with a title and a message that slides in at the top of an activity and leaves after
 * its duration or when tapped. A new banner replaces one that is still showing.
 */
class Snackbars private constructor(private val activity: Activity) {

    /**
     * Both are optional: a null title or message adds no TextView, so with neither set the banner
     * is only padding.
     */
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    /**
     * Zero means no background was chosen; show then uses a dark gray color instead.
     */
    @DrawableRes
    private var backgroundRes = 0
    private var duration = DEFAULT_DURATION

    fun title(@StringRes title: Int) = apply { this.title = activity.getText(title) }

    fun message(@StringRes message: Int) = apply { this.message = activity.getText(message) }

    fun background(@DrawableRes background: Int) = apply { backgroundRes = background }

    /**
     * How long the banner stays, in milliseconds.
     */
    fun duration(duration: Long) = apply { this.duration = duration }

    fun show() {
        val decor = activity.window.decorView as ViewGroup
        // Removes a banner that is still showing at once, without its exit animation, before
        // adding the new one.
        decor.findViewWithTag<View>(TAG)?.let(decor::removeView)

        val padding = activity.dp<Int>(16)
        // The banner sits under the status bar, so its top padding grows by the bar's height.
        val topInset = ViewCompat.getRootWindowInsets(decor)?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
        val banner = LinearLayout(activity).apply {
            tag = TAG
            orientation = LinearLayout.VERTICAL
            // Top padding adds the status bar inset: for example, padding 42 px and inset 63 px
            // give 105 px. With no root insets, the inset is 0.
            setPadding(padding, padding + topInset, padding, padding)
            if (backgroundRes != 0) setBackgroundResource(backgroundRes) else setBackgroundColor(Color.DKGRAY)
            title?.let { addView(text(it, Typeface.BOLD)) }
            message?.let { addView(text(it, Typeface.NORMAL)) }
            setOnClickListener { dismiss(this) }
        }
        decor.addView(banner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))

        // Stays invisible until the posted block reads its height and starts it one height above
        // its place.
        banner.visibility = View.INVISIBLE
        banner.post {
            banner.translationY = -banner.height.toFloat()
            banner.visibility = View.VISIBLE
            banner.animate().translationY(0f).setDuration(ANIMATION_DURATION).start()
        }
        // The timer starts at show, not after the slide-in. A banner already removed by a tap or a
        // newer show has no parent when the timer fires, so dismiss does nothing.
        banner.postDelayed({ dismiss(banner) }, duration)
    }

    private fun dismiss(banner: View) {
        val parent = banner.parent as? ViewGroup ?: return
        banner.animate().translationY(-banner.height.toFloat()).setDuration(ANIMATION_DURATION)
            .withEndAction { parent.removeView(banner) }
            .start()
    }

    private fun text(value: CharSequence, style: Int) = TextView(activity).apply {
        text = value
        setTextColor(Color.WHITE)
        // Keeps the current typeface family and sets only the style: bold for the title, normal
        // for the message.
        setTypeface(typeface, style)
    }

    companion object {
        private const val TAG = "snackbars_banner"
        /**
         * In milliseconds: 3 s on screen unless duration is called, and 250 ms for each slide.
         */
        private const val DEFAULT_DURATION = 3000L
        private const val ANIMATION_DURATION = 250L

        fun make(activity: Activity) = Snackbars(activity)
    }
}
