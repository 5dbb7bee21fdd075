/*
 * Serializable lesson plan model for network data, with snake_case JSON keys mapped to Kotlin
 * properties through SerialName and the scheduled date read by a custom date serializer. The
 * nested Update type carries only the title, the contents and the two unit ids. LiveLink wraps a
 * single uuid.
 */
package com.welretra.telrozo.shared.data.network.models

import com.welretra.android.shared.data.date.ChalkDate
import com.welretra.android.shared.data.network.DateTimeSerializer
import com.welretra.android.shared.data.network.models.ChalkUnit
import com.welretra.android.shared.data.network.models.StandardInstance
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when keys are missing. The scheduledDate
 * default, ChalkDate.now(), is evaluated again for each instance that lacks that key.
 */
@Serializable
data class LessonPlan(
    val id: Long? = null,
    val title: String = "",
    val contents: String? = null,
    val color: String = "",

    @SerialName("lesson_plan_number")
    val lessonPlanNumber: Int = 0,
    @SerialName("section_id")
    val sectionId: Long = 0,
    @SerialName("start_time")
    val startTime: String? = null,
    @SerialName("end_time")
    val endTime: String? = null,
    @SerialName("subject_id")
    val subjectId: Long = 0,
    @SerialName("section_name")
    val sectionName: String = "",
    @SerialName("scheduled_date")
    @Serializable(with = DateTimeSerializer.DateServerPath::class)
    val scheduledDate: ChalkDate = ChalkDate.now(),
    @SerialName("is_teaching")
    val isTeaching: Boolean = true,
    val attachments: List<Attachment> = emptyList(),
    @SerialName("google_drive_attachments")
    val googleDriveAttachments: List<Attachment> = emptyList(),
    val standards: List<StandardInstance> = emptyList(),
    @SerialName("unit_id")
    val unitId: Long? = null,
    @SerialName("versioned_unit_id")
    val versionedUnitId: Long? = null,
    val unit: ChalkUnit? = null,
    val units: List<ChalkUnit> = emptyList(),
) {
    /**
     * None of these properties has a default, so each of the four must be given when an Update is
     * built or decoded.
     */
    @Serializable
    data class Update(
        val title: String,
        val contents: String?,
        @SerialName("unit_id")
        val unitId: Long?,
        @SerialName("versioned_unit_id")
        val versionedUnitId: Long?,
    )

    /**
     * LiveLink holds only the uuid string and has no other fields.
     */
    @Serializable
    data class LiveLink(
        val uuid: String
    )
}
