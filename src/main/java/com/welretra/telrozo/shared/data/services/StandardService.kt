/*
 * Attaches and detaches standards on lesson plans through the remote API and mirrors each change
 * into the local ChalkDb. The suspend attach calls the server first, then resolves the lesson plan
 * id, fetching the plan when no id is passed. It then stores that id on the local lesson plan row
 * and upserts the returned instance before mapping it to the public model. The callback overloads
 * run the suspend versions in GlobalScope on defaultDispatcher and send the result or any thrown
 * error to success or failure.
 */
package com.welretra.telrozo.shared.data.services

import com.welretra.android.shared.data.coroutines.defaultDispatcher
import com.welretra.android.shared.data.mappers.mapToLocal
import com.welretra.android.shared.data.mappers.mapToPublic
import com.welretra.android.shared.data.models.NewStandardInstance
import com.welretra.telrozo.shared.data.local.ChalkDb
import com.welretra.telrozo.shared.data.network.api.LessonPlansApi
import com.welretra.telrozo.shared.data.network.api.StandardsApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StandardService(
    private val chalkDb: ChalkDb,
    private val standardsApi: StandardsApi,
    private val lessonPlansApi: LessonPlansApi
) {

    suspend fun attach(lessonId: Long?, sectionId: Long, lessonPlanNumber: Int, standardId: Long): NewStandardInstance {
        val standardInstance = standardsApi.attach(sectionId, lessonPlanNumber, standardId)
        // Without a known lesson id, look up the lesson plan on the server to get it
        val lessonPlanId = if (lessonId != null) {
            lessonId
        } else {
            lessonPlansApi.show(sectionId, lessonPlanNumber).id
        }
        // The fetched plan can come back with a null id; then nothing is written locally and an
        // IllegalStateException is thrown, although the server-side attach has already happened.
        if (lessonPlanId != null) {
            chalkDb.lessonPlanQueries.setId(lessonPlanId, sectionId, lessonPlanNumber)
            chalkDb.standardInstanceQueries.insertOrUpdate(standardInstance.mapToLocal(lessonPlanId))
            return standardInstance.mapToPublic(lessonPlanId)
        } else {
            throw IllegalStateException("LessonPlan that was just created has no id")
        }
    }

    suspend fun detach(standardInstanceId: Long) {
        standardsApi.detach(standardInstanceId)
        // The local row is deleted only after the server detach returns; if that call throws, the
        // local row is kept.
        chalkDb.standardInstanceQueries.delete(standardInstanceId)
    }

    fun detach(
        standardInstanceId: Long,
        success: () -> Unit,
        failure: (Throwable) -> Unit
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                detach(standardInstanceId)
                success()
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

    fun attach(
        lessonId: Long?,
        sectionId: Long,
        lessonPlanNumber: Int,
        standardId: Long,
        success: (NewStandardInstance) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                val standard = attach(lessonId, sectionId, lessonPlanNumber, standardId)
                success(standard)
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }
}
