/*
 * Subclasses WebView so every constructor routes the incoming context through wrapContext before
 * the superclass sees it. Outside the targeted API range, the context passes through untouched.
 */
package com.welretra.android.shared.support

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

class LollipopFixedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : WebView(wrapContext(context), attrs, defStyleAttr, defStyleRes) {

    companion object {
        private fun wrapContext(context: Context): Context {
            val version = Build.VERSION.SDK_INT
            // on API 21 and 22 the WebView gets a fresh configuration context instead of the given one
            val fixAaptBug = version in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1
            return if (fixAaptBug) context.createConfigurationContext(Configuration()) else context
        }
    }
}
