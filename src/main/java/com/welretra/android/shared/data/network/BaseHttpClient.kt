package com.welretra.android.shared.data.network

import io.ktor.client.HttpClient

/**
 * Pairs a Ktor HttpClient with a base URL for implementations to supply.
 */
interface BaseHttpClient {
    val baseUrl: String
    val httpClient: HttpClient
}
