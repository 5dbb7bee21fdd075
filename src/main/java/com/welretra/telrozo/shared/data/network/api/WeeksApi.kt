/*
 * Fetches the Week for a given date from a date-keyed path under the base api prefix and decodes
 * the JSON response straight into Week.
 */
package com.welretra.telrozo.shared.data.network.api

import com.welretra.android.shared.data.date.DateFormats
import com.welretra.android.shared.data.network.BaseHttpClient
import com.welretra.android.shared.data.network.api.BaseApi
import com.welretra.telrozo.shared.data.network.models.Week
import com.soywiz.klock.DateTime
import io.ktor.client.call.body
import io.ktor.client.request.get

class WeeksApi(client: BaseHttpClient) : BaseApi(client) {
    suspend fun show(date: DateTime): Week {
        // Date formatted for use in the request path
        val dateString = date.format(DateFormats.DATE_SERVER_PATH)
        val endpoint = api + "/telrozo/week/$dateString.json"
        // body infers Week as its target type from the return type of show.
        return client.get(endpoint).body()
    }
}
