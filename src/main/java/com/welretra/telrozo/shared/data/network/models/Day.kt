/*
 * Holds one calendar day as the server sends it, decoded by kotlinx.serialization, with snake_case
 * JSON keys mapped to properties and date fields read through DateTimeSerializer.DateServerPath.
 */
package com.welretra.telrozo.shared.data.network.models

import com.welretra.android.shared.data.date.ChalkDate
import com.welretra.android.shared.data.network.DateTimeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an absent key decodes without error: date becomes
 * ChalkDate.now() at decode time, numbers become zero, flags become false, and previousDay,
 * nextDay, semesterDaysTeaching and offDay become null.
 */
@Serializable
data class Day(
    @SerialName("date")
        @Serializable(with = DateTimeSerializer.DateServerPath::class)
    val date: ChalkDate = ChalkDate.now(),
    @SerialName("semester_id") val semesterId: Long = 0L,
    @SerialName("semester_rotation") val semesterRotation: Int = 0,
    @SerialName("semester_days_teaching") val semesterDaysTeaching: Int? =
        null,
    @SerialName("is_working_day") val isWorkingDay: Boolean = false,
    @SerialName("is_special_day") val isSpecialDay: Boolean = false,
    @SerialName("rotation_name") val rotationName: String = "",
    @SerialName("previous_day")
        @Serializable(with = DateTimeSerializer.DateServerPath::class)
    val previousDay: ChalkDate? = null,
    @SerialName("next_day")
        @Serializable(with = DateTimeSerializer.DateServerPath::class)
    val nextDay: ChalkDate? = null,
    @SerialName("lesson_plans") val lessonPlans: List<LessonPlan> = listOf(),
    @SerialName("sticky_note") val stickyNote: StickyNote = StickyNote(),
    @SerialName("offday") val offDay: OffDay? = null
)
