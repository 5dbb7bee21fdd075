package com.welretra.telrozo.shared.data.network

import com.welretra.android.shared.data.network.FrozenHttpClient

/**
 * Fixes the client name to "Telrozo"; other arguments pass through unchanged.
 */
class FrozenTelrozoHttpClient(
    baseUrl: String,
    appVersionName: String,
    appVersionCode: Int? = null,
    authToken: String? = null
) : FrozenHttpClient(
    baseUrl,
    "Telrozo",
    appVersionName,
    appVersionCode,
    authToken
)
