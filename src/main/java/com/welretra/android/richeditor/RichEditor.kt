/*
 * Wraps a WebView around a bundled HTML editor page, turning each Kotlin formatting call into an
 * editor.<command>(...) JavaScript call and mirroring the page's HTML back into a field and a
 * BehaviorSubject. Calls made before the page has finished loading are retried through evaluate
 * until onPageFinished marks the editor ready. The page reports edits through the ContentBridge
 * object, which updates the stored HTML and notifies the listener. EditorWebViewClient sends
 * non-file navigation outside the view and, while isOffline is set, answers requests with bundled
 * raw resources. File picking spans two steps: the chrome client stores the callback and starts an
 * activity, and the host must later pass the result to onFileChosen.
 */
package com.welretra.android.richeditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * A simple WebView-backed rich text editor.
 *
 * Loads the bundled richeditor.html page and drives it through JavaScript commands.
 * While offline, web requests are answered with bundled placeholder resources.
 */
class RichEditor(context: Context, attrs: AttributeSet) : WebView(wrapContext(context), attrs) {
    interface Listener {
        fun onOpenExternalUrl(url: Uri): Boolean
        fun onContentChanged(content: String) {}
    }

    /**
     * Becomes true only when the finished page is the editor asset URL; any other finished load
     * sets it back to false, which makes evaluate keep queueing.
     */
    var ready: Boolean = false
    var listener: Listener? = null
    var activity: Activity? = null
    var fragment: Fragment? = null
    /**
     * buildResponse reads this on every intercepted request, so a change applies to requests made
     * after it.
     */
    var isOffline = false
        set(value) {
            val wasOffline = field
            field = value
            // Coming from offline mode: reload the editor page and restore its content.
            if (ready && wasOffline) {
                // The HTML is captured before the reload because the reloaded page starts empty;
                // this branch depends only on the previous value, so it runs whenever the old
                // value was true.
                val currentHtml = html
                // Clearing ready before the reload makes the html.set below wait in evaluate's
                // retry loop until the reloaded page finishes, instead of running against the old
                // page.
                ready = false
                reload()
                exec("html.set", currentHtml)
            }
        }
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    private var html: String = ""
    /**
     * Replays the latest HTML to each new subscriber; it is created without an initial value, so
     * nothing is emitted until updateHtml first runs.
     */
    private val subject: BehaviorSubject<String> = BehaviorSubject.create()
    val htmlChanges: Observable<String> = subject

    init {
        configure()
    }

    fun strikeThrough() {
        exec("commands.strikeThrough")
    }

    fun underline() {
        exec("commands.underline")
    }

    fun undo() {
        exec("commands.undo")
    }

    fun formatUnorderedList() {
        exec("lists.format", "UL")
    }

    fun applyAlignment(alignment: String) {
        exec("align.apply", alignment)
    }

    fun bold() {
        exec("commands.bold")
    }

    fun showTextColorPopup() {
        exec("colors.showColorsPopup", "textColor")
    }

    fun disableEditing() {
        exec("edit.off")
    }

    fun enableEditing() {
        exec("edit.on")
    }

    /**
     * The script's result is discarded. While the page is not ready, the call is re-posted every
     * 25 ms with no retry limit.
     */
    fun evaluate(javascript: String) {
        if (ready) {
            evaluateJavascript(javascript, null)
        } else {
            postDelayed({ evaluate(javascript) }, 25)
        }
    }

    /**
     * Executes the given command on the editor with the specified arguments.
     *
     * This method generates the JavaScript code to call the specified command
     * on the editor instance and evaluates it in the WebView context.
     *
     * @param command The name of the command to execute on the editor.
     * @param args The arguments to pass to the command. Can be zero or more
     *             string values that will be properly escaped.
     */
    fun exec(command: String, vararg args: String) {
        // Each argument is escaped and wrapped in single quotes: exec("lists.format", "UL")
        // evaluates editor.lists.format('UL'), and exec("commands.undo") evaluates
        // editor.commands.undo().
        val arguementsString =
            if (args.isEmpty()) {
                ""
            } else {
                args.joinToString(", ") { "'${escapeJs(it)}'" }
            }
        evaluate("editor.${escapeJs(command)}($arguementsString)")
    }

    fun applyParagraphFormat(format: String) {
        exec("paragraphFormat.apply", format)
    }

    fun indent() {
        exec("commands.indent")
    }

    fun showImagePopup() {
        exec("image.showInsertPopup")
    }

    fun showLinkPopup() {
        exec("link.showInsertPopup")
    }

    /**
     * Each header becomes a setRequestHeader call that runs right after the page's original open.
     * With {"A": "b"}, the added body is this.setRequestHeader('A', 'b'); . A second call wraps
     * the already wrapped open, so the earlier headers are still sent.
     */
    fun setDefaultHeaders(headers: Map<String, String>) {
        var headersSetup = ""
        for ((key, value) in headers) {
            headersSetup += "this.setRequestHeader(" +
                    "'" + escapeJs(key) + "', " +
                    "'" + escapeJs(value) + "'" +
                    "); "
        }

        evaluate("(function(open){" +
                "XMLHttpRequest.prototype.open = function() {" +
                "open.apply(this, arguments); " + headersSetup +
                "}" +
                "})(XMLHttpRequest.prototype.open)")
    }

    fun setHtml(value: String) {
        updateHtml(value.replace("src=\"//", "src=\"http://"))
        exec("html.set", html)
    }

    fun showVideoPopup() {
        exec("video.showInsertPopup")
    }

    fun italic() {
        exec("commands.italic")
    }

    /**
     * The host's activity or fragment result handler must call this for the request started by
     * FileChooserChromeClient. The callback is used at most once and is cleared even when none was
     * pending.
     */
    fun onFileChosen(resultCode: Int, data: Intent) {
        if (fileCallback != null) {
            val result = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            fileCallback!!.onReceiveValue(result)
        }
        fileCallback = null
    }

    fun formatOrderedList() {
        exec("lists.format", "OL")
    }

    fun outdent() {
        exec("commands.outdent")
    }

    fun redo() {
        exec("commands.redo")
    }

    private fun escapeJs(content: String): String {
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again; it's becomes it\'s, which stays inside a single-quoted string.
        return content.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
    }

    private fun configure() {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.allowUniversalAccessFromFileURLs = false
        settings.userAgentString = "Planner-Mobile"
        webChromeClient = FileChooserChromeClient()
        webViewClient = EditorWebViewClient()
        // Exposes ContentBridge to the page as the global Android object, through which the page
        // reports content changes.
        addJavascriptInterface(ContentBridge(), "Android")
        loadUrl("file:///android_asset/richeditor.html")
    }

    private fun updateHtml(value: String) {
        html = value
        subject.onNext(value)
    }

    fun getHtml(): String {
        return html
    }

    inner class FileChooserChromeClient : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams,
        ): Boolean {
            // A pending request is answered with null before it is replaced, so the WebView is not
            // left waiting on an older chooser.
            if (fileCallback != null) {
                fileCallback!!.onReceiveValue(null)
            }

            fileCallback = filePathCallback

            val intent = fileChooserParams.createIntent()
            // activity takes precedence over fragment. Returning false tells the WebView that no
            // chooser was shown, although the callback has still been stored.
            return if (activity != null) {
                activity?.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE)
                true
            } else if (fragment != null) {
                fragment?.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE)
                true
            } else {
                false
            }
        }
    }

    inner class EditorWebViewClient : WebViewClient() {
        public override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest,
        ): WebResourceResponse? {
            var acceptHeader = request.requestHeaders["Accept"] ?: ""
            val isImage = acceptHeader.contains("image/") && !acceptHeader.contains("text/html")
            return buildResponse(request.url, isImage)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
            return handleUrl(request.url)
        }

        @Suppress("deprecation")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // `shouldOverrideUrlLoading` that takes in a `WebResourceRequest`/`request` is not invoked on
            // Android < N
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                val uri = Uri.parse(url)
                return handleUrl(uri)
            }

            // On N and newer, the WebResourceRequest overload above receives navigations, so this
            // path only falls back to the default behaviour.
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            ready = url == "file:///android_asset/richeditor.html"
        }

        /**
         * file: URLs return false and stay inside the WebView. Every other URL returns true and is
         * consumed: the listener may handle it by returning true; otherwise it opens in a Custom
         * Tab using the view's context.
         */
        private fun handleUrl(uri: Uri): Boolean {
            // The editor can navigate, but these shouldn't open outside of the editor.
            if (uri.scheme == "file") {
                return false
            }

            // Open the link out in an external activity.
            if (!(listener != null && listener?.onOpenExternalUrl(uri) == true)) {
                CustomTabsIntent.Builder().build().launchUrl(context, uri)
            }
            return true
        }

        private fun buildResponse(uri: Uri, isImage: Boolean): WebResourceResponse? {
            // Returning null lets the WebView load the request normally, so the bundled resources
            // are served only while isOffline is true.
            if (!isOffline) {
                return null
            }

            val host: String = uri.host ?: ""
            val path: String = uri.path ?: ""

            // An uploaded file on the service host with "detached_files" in its path is treated as an image
            val requestIsImage = isImage ||
                    path.endsWith(".png") ||
                    path.endsWith(".jpg") ||
                    path.endsWith(".jpeg") ||
                    path.endsWith(".gif") ||
                    (host.contains("planner.example") && path.contains("detached_files"))

            // Image-like requests get the offline image resource as image/png. The image test
            // accepts the Accept header result, a .png/.jpg/.jpeg/.gif path, or the host check
            // combined with a detached_files path.
            if (requestIsImage) {
                return WebResourceResponse("image/png", "UTF-8",
                    resources.openRawResource(R.raw.richeditor_offline_image)
                )
            }

            // Every other request while offline, whatever its type, is answered with the offline
            // HTML resource.
            return WebResourceResponse("text/html", "UTF-8",
                resources.openRawResource(R.raw.richeditor_offline_html)
            )
        }
    }

    inner class ContentBridge {
        @JavascriptInterface
        fun onContentChanged(content: String) {
            updateHtml(content)
            if (listener != null) {
                listener?.onContentChanged(content)
            }
        }
    }

    companion object {
        private const val FILE_CHOOSER_REQUEST_CODE = 3297

        /**
         * Runs before the WebView superclass is constructed. Below API 23, the view is built on a
         * context created from an empty Configuration instead of the caller's context.
         */
        private fun wrapContext(context: Context): Context {
            var context = context
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below API 23 the editor runs on a fresh configuration context.
                context = context.createConfigurationContext(Configuration())
            }
            return context
        }
    }
}
