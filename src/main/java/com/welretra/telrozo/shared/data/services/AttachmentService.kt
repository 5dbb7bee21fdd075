/*
 * Keeps lesson plan attachments in step between the server and the local database. Each operation
 * has a callback form, which launches the matching suspend form in a GlobalScope coroutine on
 * defaultDispatcher and passes its result or any thrown error to success or failure. The suspend
 * forms do the work. index reads only local rows. delete and create call the network first and
 * write locally only after that call returns, so a failed request leaves the database unchanged.
 */
package com.welretra.telrozo.shared.data.services

import com.welretra.android.shared.data.coroutines.defaultDispatcher
import com.welretra.android.shared.data.io.FormInputProvider
import com.welretra.telrozo.shared.data.local.ChalkDb
import com.welretra.telrozo.shared.data.mappers.mapToLocal
import com.welretra.telrozo.shared.data.mappers.mapToPublic
import com.welretra.telrozo.shared.data.models.Attachment
import com.welretra.telrozo.shared.data.network.api.AttachmentsApi
import com.welretra.telrozo.shared.data.network.api.LessonPlansApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AttachmentService(
    private val chalkDb: ChalkDb,
    private val attachmentsApi: AttachmentsApi,
    private val lessonPlansApi: LessonPlansApi
) {
    fun index(
        lessonId: Long?,
        success: (List<Attachment>) -> Unit,
        failure: (Throwable) -> Unit)
    {
        GlobalScope.launch(defaultDispatcher) {
            try {
                // The callbacks run inside the launched coroutine, and an exception thrown by
                // success itself is caught and handed to failure.
                success(index(lessonId))
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

    fun delete(
        attachment: Attachment,
        sectionId: Long,
        lessonPlanNumber: Int,
        success: () -> Unit,
        failure: (Throwable) -> Unit)
    {
        GlobalScope.launch(defaultDispatcher) {
            try {
                delete(attachment, sectionId, lessonPlanNumber)
                success()
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

    fun create(
        lessonId: Long?,
        sectionId: Long,
        lessonPlanNumber: Int,
        file: FormInputProvider,
        success: (Attachment) -> Unit,
        failure: (Throwable) -> Unit)
    {
        GlobalScope.launch(defaultDispatcher) {
            try {
                success(create(lessonId, sectionId, lessonPlanNumber, file))
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

    /**
     * A null lessonId returns an empty list without querying the database.
     */
    suspend fun index(lessonId: Long?): List<Attachment> {
        return lessonId?.let {
            chalkDb.attachmentQueries.findByAttachableId(it)
                    .executeAsList()
                    .map { local -> local.mapToPublic() }
        }?: emptyList()
    }

    suspend fun delete(
        attachment: Attachment,
        sectionId: Long,
        lessonPlanNumber: Int)
    {
        // GOOGLE attachments go to their own endpoint; every other type goes to destroy.
        if (attachment.type == Attachment.Type.GOOGLE) {
            attachmentsApi.destroyGoogleDrive(attachment.id, sectionId, lessonPlanNumber)
        } else {
            attachmentsApi.destroy(attachment.id, sectionId, lessonPlanNumber)
        }
        // Runs only if the server call did not throw.
        chalkDb.attachmentQueries.delete(attachment.id)
    }

    suspend fun create(
        lessonId: Long?,
        sectionId: Long,
        lessonPlanNumber: Int,
        file: FormInputProvider
    ): Attachment {
        return attachmentsApi.create(sectionId, lessonPlanNumber, file).let {
            // Without a lesson id, take the id of the lesson plan the server has just created
            val attachmentLessonId = lessonId?: lessonPlansApi.show(sectionId, lessonPlanNumber).id
                    ?: throw IllegalStateException("LessonPlan that was just created has no id")
            // Records the resolved id on the local lesson plan row matched by section and plan
            // number; if the server's plan has no id, the exception above ends create before this.
            chalkDb.lessonPlanQueries.setId(attachmentLessonId, sectionId, lessonPlanNumber)
            // The saved row's attachable id is attachmentLessonId, which index later matches on.
            it.mapToLocal(attachmentLessonId).apply {
                chalkDb.attachmentQueries.insertOrUpdate(this)
            }.mapToPublic()
        }
    }
}
