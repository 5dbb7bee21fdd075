/*
 * Reads device and OS identifiers from Build once, when the object is first used.
 */
package com.welretra.android.shared.data

import android.os.Build

/**
 * The device and OS this app runs on, as sent in request headers and analytics events.
 */
object PlatformConstants {
    const val os = "Android"
    /**
     * Null Build strings become empty, so these fields are never null.
     */
    val versionName: String = Build.VERSION.RELEASE ?: ""
    val versionCode: Int = Build.VERSION.SDK_INT
    val deviceManufacturer: String = Build.MANUFACTURER ?: ""
    val deviceBrand: String = Build.BRAND ?: ""
    val deviceModel: String = Build.MODEL ?: ""
}
