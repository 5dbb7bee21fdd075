/*
 * Reads and writes one day's list of periods over HTTP, and both calls build the same path from
 * the base api prefix and the date formatted for server paths. create posts the periods wrapped in
 * a request object, and show fetches them and unwraps them.
 */
package com.welretra.telrozo.shared.data.network.api

import com.welretra.android.shared.data.date.DateFormats
import com.welretra.android.shared.data.network.BaseHttpClient
import com.welretra.android.shared.data.network.api.BaseApi
import com.welretra.telrozo.shared.data.network.models.Period
import com.soywiz.klock.DateTime
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.Serializable

class SchedulesApi(client: BaseHttpClient) : BaseApi(client) {
    suspend fun create(date: DateTime, periods: List<Period>) {
        // Date formatted for use in the request path
        val dateString = date.format(DateFormats.DATE_SERVER_PATH)
        val endpoint = api + "/telrozo/schedules/$dateString.json"
        client.post(endpoint) {
            contentType(ContentType.Application.Json)
            // The periods go out under the key schedule, while show reads them back under the key
            // periods.
            setBody(CreateRequest(periods))
        }
    }

    suspend fun show(date: DateTime): List<Period> {
        val dateString = date.format(DateFormats.DATE_SERVER_PATH)
        val endpoint = api + "/telrozo/schedules/$dateString.json"
        return client.get(endpoint).body<ShowResponse>().periods
    }

    /**
     * Exists only to unwrap the periods field from the JSON response.
     */
    @Serializable
    private data class ShowResponse(
        val periods: List<Period>
    )

    @Serializable
    private data class CreateRequest(
        val schedule: List<Period>
    )
}
