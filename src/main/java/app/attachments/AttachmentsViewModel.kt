/*
 * Holds the attachment list for one lesson plan in an AttachmentsViewState that BaseViewModel
 * exposes as state. Construction starts a load through AttachmentService.index. Upload and delete
 * each launch a coroutine on viewModelScope and copy new values into state when it ends. Failures
 * of the load and the upload are kept in error until clearError resets it. Delete removes the item
 * from state before the service call and appends it again if the call throws.
 */
package app.attachments

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.io.FormInputProvider
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.shared.data.models.Attachment
import com.welretra.telrozo.shared.data.services.AttachmentService
import kotlinx.coroutines.launch

class AttachmentsViewModel internal constructor(
    lessonParcel: SimpleLessonParcel,
    private val analyticsManager: AnalyticsManager,
    private val attachmentService: AttachmentService,
) :
    BaseViewModel<AttachmentsViewState>(
        AttachmentsViewState(
            simpleLessonPlan = lessonParcel,
        ),
    ) {
    init {
        fetchAttachments()
    }

    private fun fetchAttachments() {
        viewModelScope.launch {
            runCatching {
                // If index throws, attachments stay empty and isLoading still turns false, with
                // the error kept in state.
                attachmentService.index(lessonId = state.simpleLessonPlan.id)
            }.onSuccess { attachments ->
                state = state.copy(attachments = attachments, isLoading = false)
            }.onFailure { error ->
                state = state.copy(error = error, isLoading = false)
            }
        }
    }

    /**
     * Writes each value it receives into uploadProgress, replacing the previous one.
     */
    val progressListener: (Double) -> Unit = {
        state = state.copy(uploadProgress = it)
    }

    fun uploadAttachment(file: FormInputProvider, source: String) {
        // Set before the coroutine starts so the upload shows at once, and progress left from an
        // earlier upload starts again at zero.
        state = state.copy(isUploadingAttachment = true, uploadProgress = 0.0)
        val analyticProperties =
            mapOf(
                "type" to "regular",
                "source" to source,
                "section_id" to state.simpleLessonPlan.sectionId,
                "lesson_plan_number" to state.simpleLessonPlan.lessonPlanNumber,
            )
        viewModelScope.launch {
            runCatching {
                // The upload is keyed by section id and lesson plan number, and lessonId is passed
                // as null.
                attachmentService.create(
                    lessonId = null,
                    sectionId = state.simpleLessonPlan.sectionId,
                    lessonPlanNumber = state.simpleLessonPlan.lessonPlanNumber,
                    file = file,
                )
            }.onSuccess { attachment ->
                analyticsManager.trackEvent("attachment_uploaded", success = true, data = analyticProperties)
                // The new attachment is appended to the list as it stands when the call finishes,
                // not when it began.
                state =
                    state.copy(
                        attachments = state.attachments + attachment,
                        isUploadingAttachment = false,
                    )
            }.onFailure { error ->
                analyticsManager.trackEvent(
                    "attachment_uploaded",
                    success = false,
                    data = analyticProperties,
                )
                state =
                    state.copy(
                        error = error,
                        isUploadingAttachment = false,
                    )
            }
        }
    }

    fun deleteAttachment(attachment: Attachment) {
        val analyticProperties =
            mapOf(
                "section_id" to state.simpleLessonPlan.sectionId,
                "lesson_plan_number" to state.simpleLessonPlan.lessonPlanNumber,
                "type" to attachment.type,
            )
        analyticsManager.trackEvent("attachment_deleted", data = analyticProperties)
        // Removed before the service call so the item disappears at once; List minus drops only
        // the first equal element.
        state =
            state.copy(
                attachments = state.attachments - attachment,
            )
        // On failure the attachment is appended back at the end, so its former position in the
        // list is lost.
        viewModelScope.launch {
            runCatching {
                attachmentService.delete(
                    attachment = attachment,
                    sectionId = state.simpleLessonPlan.sectionId,
                    lessonPlanNumber = state.simpleLessonPlan.lessonPlanNumber,
                )
            }.onFailure {
                // Put the attachment back when the delete did not go through
                state =
                    state.copy(
                        attachments = state.attachments + attachment,
                    )
            }
        }
    }

    fun clearError() {
        state = state.copy(error = null)
    }
}
