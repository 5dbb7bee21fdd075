/*
 * Declares the tracking operations. Vararg overloads of trackEvent and trackScreenView turn their
 * pairs into a map and pass it to the map version. The success overload that takes varargs has no
 * default body. Login and signup default their method to "Standard".
 */
package com.welretra.android.shared.data.analytics

interface AnalyticsManager {
    fun trackEvent(name: String, data: Map<String, Any> = emptyMap())

    fun trackEvent(name: String, vararg data: Pair<String, Any>) {
        trackEvent(name, mapOf(*data))
    }

    fun trackEvent(name: String, success: Boolean, data: Map<String, Any> = emptyMap())

    fun trackEvent(name: String, success: Boolean, vararg data: Pair<String, Any>)

    fun trackLogin(method: String = "Standard")

    fun trackScreenView(className: String, data: Map<String, Any> = emptyMap())

    fun trackScreenView(className: String, vararg data: Pair<String, Any>) {
        trackScreenView(className, mapOf(*data))
    }

    fun trackShare(name: String, platform: String)

    fun trackSignup(method: String = "Standard")
}
