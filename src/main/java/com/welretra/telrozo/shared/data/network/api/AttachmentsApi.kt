/*
 * Wraps the attachment endpoints under the chalk path of the API: it uploads a file as multipart
 * form data, and it deletes either a regular attachment or a Google Drive one. Each call goes
 * through the shared client and builds its URL from the `api` prefix inherited from BaseApi. Every
 * request names the section id and lesson plan number, in the form body for an upload and as query
 * parameters for a delete.
 */
package com.welretra.telrozo.shared.data.network.api

import com.welretra.android.shared.data.io.FormInputProvider
import com.welretra.android.shared.data.network.BaseHttpClient
import com.welretra.android.shared.data.network.api.BaseApi
import com.welretra.telrozo.shared.data.network.models.Attachment
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders

class AttachmentsApi(client: BaseHttpClient) : BaseApi(client) {

    suspend fun create(
        sectionId: Long,
        lessonPlanNumber: Int,
        file: FormInputProvider
    ): Attachment {
        return client.post("$api/chalk/attachments.json") {
            setBody(MultiPartFormDataContent(formData {
                append("section_id", sectionId)
                append("lesson_plan_number", lessonPlanNumber)
                // The file part is read lazily through provideInput, and its size is passed up
                // front; its headers carry the provider's content type and file name.
                appendInput("file", Headers.build {
                    append(HttpHeaders.ContentType, file.contentType)
                    append(HttpHeaders.ContentDisposition, "filename=\"${file.fileName}\"")
                }, file.size, file::provideInput)
            }))
        }.body()
    }

    suspend fun destroy(id: Long, sectionId: Long, lessonPlanNumber: Int) {
        client.delete("$api/chalk/attachments/$id.json") {
            parameter("section_id", sectionId)
            parameter("lesson_plan_number", lessonPlanNumber)
        }
    }

    /**
     * Matches destroy but targets the Google Drive attachments collection, so the id must belong
     * to that collection.
     */
    suspend fun destroyGoogleDrive(id: Long, sectionId: Long, lessonPlanNumber: Int) {
        client.delete("$api/chalk/google_drive_attachments/$id.json") {
            parameter("section_id", sectionId)
            parameter("lesson_plan_number", lessonPlanNumber)
        }
    }
}
