/*
 * Immutable snapshot of the attachments screen; each change goes through copy, and the defaults
 * describe a first load still running with no items.
 */
package app.attachments

import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.shared.data.models.Attachment

data class AttachmentsViewState(
    val simpleLessonPlan: SimpleLessonParcel,
    val attachments: List<Attachment> = listOf(),
    val isLoading: Boolean = true,
    val error: Throwable? = null,
    val isUploadingAttachment: Boolean = false,
    val uploadProgress: Double = 0.0,
)
