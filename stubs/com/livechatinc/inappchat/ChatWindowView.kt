// Stand-in for LiveChat's com.livechatinc.inappchat.ChatWindowView (chat-window-android, JitPack only, not served).
// The chat service is not rebuilt: the view holds the chat WebView (id chat_window_web_view, as the library's
// layout does) and, once shown, says that the chat cannot connect.
package com.livechatinc.inappchat

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.welretra.android.R

open class ChatWindowView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var configuration: ChatWindowConfiguration? = null
    private var initialized = false
    private val webView = WebView(context).apply { id = R.id.chat_window_web_view }
    private val message = TextView(context).apply {
        text = "Chat is not available: it cannot connect."
        gravity = Gravity.CENTER
    }

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(message, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        visibility = View.GONE
    }

    fun setUpWindow(configuration: ChatWindowConfiguration) {
        this.configuration = configuration
    }

    fun isInitialized(): Boolean = initialized

    fun initialize() {
        check(configuration != null) { "Call setUpWindow before initialize" }
        // Only the flag is set here, while the library's initialize also loads the chat page into
        // its WebView.
        initialized = true
    }

    fun reload(fullReload: Boolean) {
        if (fullReload) webView.reload()
    }

    fun showChatWindow() {
        visibility = View.VISIBLE
        bringToFront()
    }
}
