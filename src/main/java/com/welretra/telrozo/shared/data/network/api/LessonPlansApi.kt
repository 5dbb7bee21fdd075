/*
 * Wraps the server's lesson plan endpoints, most of them addressed by a section id plus a lesson
 * plan number inside the URL path. Each suspend call builds its URL from the inherited `api` base
 * and sends it through the shared client. Copy, move and update send JSON bodies, while show,
 * update and createPrivateLink decode the response body into a model.
 */
package com.welretra.telrozo.shared.data.network.api

import com.welretra.android.shared.data.network.BaseHttpClient
import com.welretra.android.shared.data.network.api.BaseApi
import com.welretra.telrozo.shared.data.network.models.CopyMoveTarget
import com.welretra.telrozo.shared.data.network.models.LessonPlan
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.Serializable

public class LessonPlansApi(client: BaseHttpClient) : BaseApi(client) {
    /**
     * The targets are wrapped in CopyRequest so the JSON body carries them under a "targets" key.
     */
    public suspend fun copy(sectionId: Long, lessonPlanNumber: Int, targets: List<CopyMoveTarget>) {
        client.post("${api}/telrozo/lesson_plans/${sectionId}/${lessonPlanNumber}/copy.json") {
            contentType(ContentType.Application.Json)
            setBody(CopyRequest(targets))
        }
    }

    /**
     * This endpoint takes a single id instead of a section id and lesson plan number, and its
     * response is decoded into LessonPlan.LiveLink.
     */
    public suspend fun createPrivateLink(id: Long): LessonPlan.LiveLink {
        return client.post("$api/chalk/lesson_plans/${id}/generate_live_link.json").body()
    }

    public suspend fun move(sectionId: Long, lessonPlanNumber: Int, target: CopyMoveTarget) {
        client.post("${api}/telrozo/lesson_plans/${sectionId}/${lessonPlanNumber}/move.json") {
            contentType(ContentType.Application.Json)
            setBody(MoveRequest(target))
        }
    }

    /**
     * Both shift calls send an empty POST and discard the response.
     */
    public suspend fun shiftBackward(sectionId: Long, lessonPlanNumber: Int) {
        client.post("${api}/telrozo/lesson_plans/${sectionId}/${lessonPlanNumber}/shift_backward.json")
    }

    public suspend fun shiftForward(sectionId: Long, lessonPlanNumber: Int) {
        client.post("${api}/telrozo/lesson_plans/${sectionId}/${lessonPlanNumber}/shift_forward.json")
    }

    public suspend fun show(sectionId: Long, lessonPlanNumber: Int): LessonPlan {
        return client.get("${api}/telrozo/lesson_plans/${sectionId}/${lessonPlanNumber}.json").body()
    }

    /**
     * The PATCH response body is decoded into a LessonPlan and returned.
     */
    public suspend fun update(sectionId: Long, lessonPlanNumber: Int, lessonPlanUpdate: LessonPlan.Update?): LessonPlan {
        return client.patch("${api}/telrozo/lesson_plans/${sectionId}/${lessonPlanNumber}.json") {
            contentType(ContentType.Application.Json)
            setBody(lessonPlanUpdate)
        }.body()
    }

    /**
     * kotlinx.serialization names JSON keys after properties, so these wrappers produce bodies
     * keyed "targets" and "target".
     */
    @Serializable
    public data class CopyRequest(val targets: List<CopyMoveTarget>)

    @Serializable
    public data class MoveRequest(val target: CopyMoveTarget)
}
