@file:JvmName("AnalyticsManagerKt")

package com.welretra.android.shared.data.analytics

// Tracks the event with the result's outcome as its success flag and returns the result unchanged
fun <T> Result<T>.trackEvent(
    analyticsManager: AnalyticsManager,
    name: String,
    data: Map<String, Any> = emptyMap()
) = apply {
    // Only isSuccess is sent. A failure's exception is never added to data.
    analyticsManager.trackEvent(name, isSuccess, data)
}

fun <T> Result<T>.trackEvent(
    analyticsManager: AnalyticsManager,
    name: String,
    vararg data: Pair<String, Any>
) = apply {
    // Duplicate keys in data keep their last value.
    analyticsManager.trackEvent(name, isSuccess, *data)
}
