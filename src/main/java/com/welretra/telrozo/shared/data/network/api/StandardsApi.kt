/*
 * Links and unlinks standards to lesson plans through the server's standard_instances resource.
 * attach posts a JSON object naming the section, the lesson plan number and the standard, and
 * returns the StandardInstance decoded from the response. detach deletes an instance by its id.
 */
package com.welretra.telrozo.shared.data.network.api

import com.welretra.android.shared.data.network.BaseHttpClient
import com.welretra.android.shared.data.network.api.BaseApi
import com.welretra.android.shared.data.network.models.StandardInstance
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class StandardsApi(client: BaseHttpClient) : BaseApi(client) {
    suspend fun attach(
        sectionId: Long,
        lessonPlanNumber: Int,
        standardId: Long
    ): StandardInstance {
        val endpoint = api + "/telrozo/standard_instances.json"
        return client.post(endpoint) {
            contentType(ContentType.Application.Json)
            setBody(
                buildJsonObject {
                    put("section_id", sectionId)
                    put("lesson_plan_number", lessonPlanNumber)
                    put("standard_id", standardId)
                }
            )
        }.body()
    }

    suspend fun detach(standardInstanceId: Long) {
        val endpoint = api + "/telrozo/standard_instances/$standardInstanceId.json"
        // The response body is never read, so the call returns nothing on success.
        client.delete(endpoint)
    }
}
