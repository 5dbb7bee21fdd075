/*
 * Sends each tracked event to two places. Firebase Analytics gets it right away on the calling
 * thread. The Chogger event service gets it on a GlobalScope coroutine, tagged with the session
 * user's id and institution id. Firebase receives every value as a string, while the service
 * receives the original map. Errors from the service are logged as warnings and swallowed, so
 * tracking calls never throw from that path.
 */
package com.welretra.android.shared.data.analytics

import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.network.ConnectivityObserver
import com.welretra.android.shared.data.services.ChoggerEventService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AnalyticsImpl(
    private val session: Session,
    private val choggerEventService: ChoggerEventService,
    private val firebase: FirebaseAnalytics,
    connectivityObserver: ConnectivityObserver,
) : AnalyticsManager {
    companion object {
        private val TAG = AnalyticsImpl::class.java.simpleName
    }

    init {
        // Registers this instance on the session as soon as it is constructed.
        session.analyticsManager = this

        // Send queued events whenever connectivity comes back
        connectivityObserver.isConnectedLiveData().observeForever { isConnected ->
            if(isConnected) {
                // The observer is never removed. Each report of being connected starts a new
                // coroutine that asks the service to send its pending events.
                GlobalScope.launch {
                    try {
                        choggerEventService.logPendingEvents()
                    } catch (err: Throwable) {
                        Log.w(TAG, "Could not queue event", err)
                    }
                }
            }
        }
    }

    private fun createBundle(data: Map<String, String>) = Bundle().apply {
        data.forEach { (key, value) ->
            putString(key, value)
        }
    }

    /**
     * The user is read when the coroutine runs, not when this is called. A null user sends null
     * ids.
     */
    private fun logChoggerEvent(name: String, data: Map<String, Any>) {
        GlobalScope.launch {
            try {
                choggerEventService.logEvent(
                    userId = session.getUser()?.id,
                    institutionId = session.getUser()?.institutionId,
                    name = name,
                    data = data
                )
            } catch (err: Throwable) {
                Log.w(TAG, "Could not queue event", err)
            }
        }
    }

    override fun trackEvent(name: String, data: Map<String, Any>) {
        logChoggerEvent(name, data)
        // Values are stringified for Firebase, e.g. true becomes "true" and 3 becomes "3".
        firebase.logEvent(name, createBundle(data.mapValues { (_, value) -> value.toString() }))
    }

    override fun trackEvent(name: String, success: Boolean, data: Map<String, Any>) {
        // Map plus lets the right side win, so this flag replaces any "success" entry already in
        // data.
        trackEvent(name, data + ("success" to success))
    }

    override fun trackEvent(name: String, success: Boolean, vararg data: Pair<String, Any>) {
        trackEvent(name, success, mapOf(*data))
    }

    override fun trackLogin(method: String) {
        logChoggerEvent("login", mapOf("method" to method))
        // Firebase gets its own login event with only the method, not through trackEvent.
        firebase.logEvent("login", bundleOf("method" to method))
    }

    override fun trackScreenView(className: String, data: Map<String, Any>) {
        // Adds a Crashlytics breadcrumb using Map.toString, e.g. "View Screen Home {tab=1}".
        val text = if(data.isNotEmpty()) "$className $data" else className
        FirebaseCrashlytics.getInstance().log("View Screen $text")

        // The class name replaces any "screen_class_name" entry already in data.
        trackEvent("screen_viewed", data + ("screen_class_name" to className))
    }

    override fun trackShare(name: String, platform: String) {
        logChoggerEvent("share", mapOf("platform" to platform, "content" to name))
        // The Firebase event name comes from the share name, e.g. "post" gives "shared_post", with
        // no parameters. Only the service sees the platform.
        firebase.logEvent("shared_$name", Bundle.EMPTY)
    }

    override fun trackSignup(method: String) {
        logChoggerEvent("sign_up", mapOf("method" to method))
        // The Firebase parameter key here is "sign_up_method", while the service gets "method".
        firebase.logEvent("sign_up", bundleOf("sign_up_method" to method))
    }
}
