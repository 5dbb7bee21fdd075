/*
 * Collects app and device details for analytics events into one map. The locale is read from the
 * resource configuration and the network type from the ConnectivityManager each time defaultExtras
 * is called, so both reflect the state at that moment. The connectivity service is fetched lazily
 * on first use. product and interface are fixed at construction.
 */
package com.welretra.android.shared.data.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.util.Locale

class AnalyticsExtrasProvider(
    private val context: Context,
    private val versionCode: Int,
    appName: String
) {
    /**
     * Removes " DEV" and lowercases the rest, so "My App DEV" becomes "my app".
     */
    val product = appName.replace(" DEV", "").lowercase()
    val `interface` = "chalk_android"

    private val connectivityManager by lazy { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }

    private val locale: String
        @Suppress("DEPRECATION")
        get() =
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later every configured locale is included, comma separated, with
                // dashes turned into underscores, e.g. "en-US,fr-FR" becomes "en_US,fr_FR".
                context.resources.configuration.locales.toLanguageTags().replace('-', '_')
            }else{
                // Older versions report a single locale and fall back to the JVM default when it
                // is null.
                context.resources.configuration.locale?.toString() ?: Locale.getDefault().toString()
            }

    private fun getNetworkType(): String {
        var networkToUse: String? = null

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the active network counts here, and Wi-Fi is checked before cellular, so a
            // network with both transports reports "wifi".
            connectivityManager.activeNetwork?.also { nw ->
                connectivityManager.getNetworkCapabilities(nw)?.also { networkCapabilities ->
                    networkToUse = when {
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
                        else -> null
                    }
                }
            }
        }else{
            // The last network with a known transport wins
            connectivityManager.allNetworks.forEach { nw ->
                @Suppress("DEPRECATION")
                connectivityManager.getNetworkCapabilities(nw)?.also { networkCapabilities ->
                    networkToUse = when {
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
                        else -> networkToUse
                    }
                }
            }
        }

        // Gives "none" when there is no network, no capabilities, or neither a Wi-Fi nor a
        // cellular transport.
        return networkToUse ?: "none"
    }



    fun defaultExtras(): Map<String, Any> = mapOf(
        "app_version" to versionCode,
        "device_codename" to Build.BOARD,
        "device_product" to Build.PRODUCT,
        "device_name" to Build.DEVICE,
        "device_network" to getNetworkType(),
        "device_locale" to locale
    )
}
