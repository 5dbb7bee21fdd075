/*
 * Fetches the sections of one semester with a GET under the base URL, decoding the reply into
 * Section objects.
 */
package com.welretra.android.shared.data.network.api

import com.welretra.android.shared.data.network.BaseHttpClient
import com.welretra.android.shared.data.network.models.Section
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

class SectionsApi(client: BaseHttpClient) : BaseApi(client) {
    suspend fun index(semesterId: Long): List<Section> {
        return client.get("$api/chalk/sections.json") {
            // Example: semesterId 7 adds semester_id=7 to the query.
            parameter("semester_id", semesterId)
        }.body()
    }
}
