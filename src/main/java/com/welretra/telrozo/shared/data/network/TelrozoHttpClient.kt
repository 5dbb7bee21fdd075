package com.welretra.telrozo.shared.data.network

import com.welretra.android.shared.data.network.MutableHttpClient

/**
 * Same "Telrozo" client name as FrozenTelrozoHttpClient, on the mutable base.
 */
class TelrozoHttpClient(
    baseUrl: String,
    appVersionName: String,
    appVersionCode: Int? = null,
    authToken: String? = null
) : MutableHttpClient(
    baseUrl,
    "Telrozo",
    appVersionName,
    appVersionCode,
    authToken
)
