/*
 * Supplies BaseHttpClient with a Ktor client whose default request applies buildDefaultRequest
 * and, when authToken is non-null, an auth-token header.
 */
package com.welretra.android.shared.data.network

import io.ktor.client.HttpClient
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header

open class FrozenHttpClient(
    override val baseUrl: String,
    appName: String,
    appVersionName: String,
    appVersionCode: Int? = null,
    authToken: String? = null
) : BaseHttpClient {

    override val httpClient = HttpClient {
        configure()

        defaultRequest {
            buildDefaultRequest(appName, appVersionName, appVersionCode)
            // With a null token the header is left out entirely.
            authToken?.let { header("auth-token", it) }
        }
    }
}
