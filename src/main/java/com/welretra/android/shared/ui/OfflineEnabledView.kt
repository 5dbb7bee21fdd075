package com.welretra.android.shared.ui

/**
 * Implement this interface for any views that should refresh their state upon network changes. For example,
 * a form UI that should enable and disable elements based on changes is a good example of when to implement this.
 */
interface OfflineEnabledView {
    /**
     * Called when the network state changes. By default it calls [setupOnline] or [setupOffline].
     */
    fun handleNetworkChange(online: Boolean) {
        if (online)
            setupOnline()
        else
            setupOffline()
    }

    /**
     * Sets up the view for the offline state. Does nothing by default.
     */
    fun setupOffline() {
    }

    /**
     * Sets up the view for the online state. Does nothing by default.
     */
    fun setupOnline() {
    }
}
