/*
 * Supplies API subclasses with a Ktor client and base URL, each re-read from the wrapped
 * BaseHttpClient on every access.
 */
package com.welretra.android.shared.data.network.api

import com.welretra.android.shared.data.network.BaseHttpClient
import io.ktor.client.HttpClient

abstract class BaseApi(private val baseHttpClient: BaseHttpClient) {
    protected val api: String
        get() = baseHttpClient.baseUrl

    protected val client: HttpClient
        get() = baseHttpClient.httpClient
}
