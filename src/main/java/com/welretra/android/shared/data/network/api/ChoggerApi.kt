/*
 * Sends a batch of event records in one PUT request and returns the response body decoded as a
 * String.
 */
package com.welretra.android.shared.data.network.api

import com.welretra.android.shared.data.network.BaseHttpClient
import com.welretra.android.shared.data.network.models.ChoggerEvent
import com.welretra.android.shared.data.network.models.ChoggerInfo
import io.ktor.client.call.body
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class ChoggerApi(
    client: BaseHttpClient,
    private val sKey: String,
) : BaseApi(client) {
    /**
     * Logs a list of [ChoggerEvent]s.
     */
    suspend fun log(events: List<ChoggerEvent>): String {
        // Uses a fixed absolute URL instead of the inherited base URL, so the configured host does
        // not affect it.
        return client.put("https://data.events-collector.example/events") {
            this.contentType(ContentType.Application.Json)
            // The stored key goes inside the JSON body, together with the events.
            this.setBody(ChoggerInfo(sKey, events))
        }.body()
    }
}
