/*
 * Wraps a Ktor HttpClient whose default request adds app identity via buildDefaultRequest and,
 * when authToken is non-null, an auth-token header. Because authToken is a public var, setting it
 * after login changes later requests without rebuilding the client.
 */
package com.welretra.android.shared.data.network

import io.ktor.client.HttpClient
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header

/**
 * Open so subclasses can extend the client setup.
 */
open class MutableHttpClient(
    baseUrl: String,
    private val appName: String,
    private val appVersionName: String,
    private val appVersionCode: Int? = null,
    var authToken: String? = null,
) : BaseHttpClient {

    override val baseUrl: String = baseUrl
    override val httpClient: HttpClient = HttpClient {
        configure()
        defaultRequest {
            buildDefaultRequest(
                appName = appName,
                appVersionName = appVersionName,
                appVersionCode = appVersionCode,
            )
            // The token is read on every request, so later changes to authToken apply
            authToken?.let { token ->
                header("auth-token", token)
            }
        }
    }
}
