/*
 * Lets callers fetch an AnalyticsManager through one method without depending on the implementing
 * class.
 */
package com.welretra.telrozo.ui.timetable

import com.welretra.android.shared.data.analytics.AnalyticsManager

/**
 * Implemented by the Application: hands out its AnalyticsManager.
 */
interface AnalyticsProvider {
    fun analyticsManager(): AnalyticsManager
}
