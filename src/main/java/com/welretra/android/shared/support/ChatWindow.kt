/*
 * Wraps the in-app chat view so it can be opened on demand and reopened after the view's state is
 * restored. showWindow runs configuration and initialization only on first use, and the saved
 * state records whether the view was visible. On restore, a view that was visible triggers
 * showWindow again.
 */
package com.welretra.android.shared.support

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

import com.livechatinc.inappchat.ChatWindowView
import com.welretra.android.R

import chat.ChatConfigHolder

class ChatWindow(context: Context, attrs: AttributeSet?) : ChatWindowView(context, attrs) {

    /**
     * Makes the embedded WebView focusable, including in touch mode, so it can take keyboard
     * focus.
     */
    init {
        findViewById<WebView>(R.id.chat_window_web_view).apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }

    fun reload() {
        reload(true)
    }

    fun showWindow() {
        // Set-up runs only when isInitialized() is false; showChatWindow() runs in both cases.
        if (!isInitialized()) {
            setUpWindow(ChatConfigHolder.configuration())
            initialize()
        }
        showChatWindow()
    }

    /**
     * Only the current visibility is added on top of the superclass state.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return ChatWindowSavedState(super.onSaveInstanceState()).apply {
            visibility = getVisibility()
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state of any other type goes to the superclass unchanged.
        if (state !is ChatWindowSavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        if (state.visibility == View.VISIBLE) {
            showWindow()
        }
    }

    class ChatWindowSavedState : View.BaseSavedState {
        var visibility = View.GONE
        constructor(parcelable: Parcelable?) : super(parcelable)

        /**
         * Reads the visibility after the superclass fields, in the same order that writeToParcel
         * writes them.
         */
        private constructor(parcel: Parcel) : super(parcel) {
            visibility = parcel.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(visibility)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ChatWindowSavedState> = SavedStateCreator()
        }

        class SavedStateCreator : Parcelable.Creator<ChatWindowSavedState> {
            override fun createFromParcel(parcel: Parcel) = ChatWindowSavedState(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ChatWindowSavedState>(size)
        }
    }

    interface ChatWindowHost {
        fun getChatWindow(): ChatWindow
    }
}
