/*
 * Answers connectivity questions from the capabilities of the current default network. Having no
 * network at all counts as disconnected.
 */
package app.result

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

private fun Context.activeCapabilities(): NetworkCapabilities? {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Null when there is no active network, which both checks read as false.
    return manager.getNetworkCapabilities(manager.activeNetwork)
}

/**
 * True when the active network reaches the internet.
 */
fun Context.isNetworkConnected(): Boolean =
    activeCapabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

/**
 * True when the active network reaches the internet over wifi or ethernet, or over a link of at
 * least [FAST_NETWORK_KBPS] down.
 */
fun Context.isFastNetworkConnected(): Boolean {
    val capabilities = activeCapabilities() ?: return false
    if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return false
    // Example: a cellular link reporting 1500 kbps counts as fast, and one reporting 800 does not.
    // Wifi counts as fast whatever bandwidth it reports.
    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
        capabilities.linkDownstreamBandwidthKbps >= FAST_NETWORK_KBPS
}

private const val FAST_NETWORK_KBPS = 1000
