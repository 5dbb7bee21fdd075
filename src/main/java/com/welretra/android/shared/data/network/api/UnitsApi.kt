/*
 * Creates a unit under a given subject by posting it as JSON to that subject's chalk units path,
 * then deserializing the response body into the returned ChalkUnit.
 */
package com.welretra.android.shared.data.network.api

import com.welretra.android.shared.data.network.BaseHttpClient
import com.welretra.android.shared.data.network.models.ChalkUnit
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class UnitsApi(baseHttpClient: BaseHttpClient) : BaseApi(baseHttpClient) {
    suspend fun create(subjectId: Long, unit: ChalkUnit): ChalkUnit {
        return client.post("$api/chalk/subjects/$subjectId/units.json") {
            contentType(ContentType.Application.Json)
            setBody(unit)
        }.body()
    }
}
