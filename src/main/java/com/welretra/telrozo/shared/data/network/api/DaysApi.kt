/*
 * Wraps the day-level endpoints under the telrozo path: it reads a day, creates and deletes off
 * days, sets a day's rotation and saves its sticky note. Each date-keyed call formats the date
 * with DateFormats.DATE_SERVER_PATH and puts it in the URL. The sticky note call also sends the
 * date in its body. JSON bodies go out with an explicit JSON content type. Only show and
 * createOffDay decode a response, through body(), into a model type. destroyOffDay is keyed by id
 * rather than by date.
 */
package com.welretra.telrozo.shared.data.network.api

import com.welretra.android.shared.data.date.ChalkDate
import com.welretra.android.shared.data.date.DateFormats
import com.welretra.android.shared.data.network.BaseHttpClient
import com.welretra.android.shared.data.network.api.BaseApi
import com.welretra.telrozo.shared.data.network.models.Day
import com.welretra.telrozo.shared.data.network.models.OffDay
import com.welretra.telrozo.shared.data.network.models.StickyNote
import com.soywiz.klock.DateTime
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class DaysApi(client: BaseHttpClient) : BaseApi(client) {

    suspend fun show(date: DateTime): Day {
        // The date is formatted into the server's path format
        val path = date.format(DateFormats.DATE_SERVER_PATH)
        return client.get("$api/telrozo/day/$path.json").body()
    }

    suspend fun createOffDay(date: DateTime, name: String): OffDay {
        val path = date.format(DateFormats.DATE_SERVER_PATH)
        return client.post("$api/telrozo/offdays/$path.json") {
            contentType(ContentType.Application.Json)
            // Only the name is set; the off day's date comes from the URL path.
            setBody(OffDay(name = name))
        }.body()
    }

    suspend fun destroyOffDay(id: Long) {
        client.delete("$api/telrozo/offdays/$id.json")
    }

    suspend fun updateDayRotation(date: DateTime, rotation: Int) {
        val path = date.format(DateFormats.DATE_SERVER_PATH)
        client.patch("$api/telrozo/rotations/$path.json") {
            contentType(ContentType.Application.Json)
            // The body is a bare JSON object with one field, so rotation 3 is sent as
            // {"rotation":3}.
            setBody(buildJsonObject {
                put("rotation", rotation)
            })
        }
    }

    suspend fun updateStickyNote(date: DateTime, contents: String) {
        val path = date.format(DateFormats.DATE_SERVER_PATH)
        client.post("$api/telrozo/sticky_notes/$path.json") {
            contentType(ContentType.Application.Json)
            // ChalkDate.wrap turns the DateTime into the date type that the StickyNote model uses.
            setBody(StickyNote(date = ChalkDate.wrap(date), contents = contents))
        }
    }

}
