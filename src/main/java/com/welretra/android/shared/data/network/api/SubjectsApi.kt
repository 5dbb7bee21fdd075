/*
 * Wraps subject endpoints in suspend calls on the inherited client: listing uses a semester-scoped
 * chalk path, while single-subject reads and writes use settings paths ending in .json. Each
 * returning call deserializes the response body into its declared return type.
 */
package com.welretra.android.shared.data.network.api

import com.welretra.android.shared.data.network.BaseHttpClient
import com.welretra.android.shared.data.network.models.Subject
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class SubjectsApi(client: BaseHttpClient) : BaseApi(client) {
    suspend fun index(semesterId: Long): List<Subject> {
        return client.get("$api/chalk/semesters/$semesterId/subjects").body()
    }

    suspend fun show(subjectId: Long): Subject {
        return client.get("$api/settings/subjects/$subjectId.json").body()
    }

    suspend fun create(subject: Subject): Subject {
        return client.post("$api/settings/subjects.json") {
            contentType(ContentType.Application.Json)
            setBody(subject)
        }.body()
    }

    suspend fun update(subject: Subject): Subject {
        // The path comes from subject.id, so the subject passed in must already carry its id.
        return client.patch("$api/settings/subjects/${subject.id}.json") {
            contentType(ContentType.Application.Json)
            setBody(subject)
        }.body()
    }

    suspend fun destroy(subjectId: Long) {
        // The response body is never read, so nothing is returned.
        client.delete("$api/settings/subjects/$subjectId.json")
    }
}
