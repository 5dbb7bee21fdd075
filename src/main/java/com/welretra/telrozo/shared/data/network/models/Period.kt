/*
 * Serializable model of one scheduled period, mapping snake_case keys in the serialized data onto
 * Kotlin properties through SerialName.
 */
package com.welretra.telrozo.shared.data.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only lessonPlanNumber has no default, so decoding fails when that key is missing, while an
 * absent isTeaching becomes true.
 */
@Serializable
data class Period(
    @SerialName("section_id")
    val sectionId: Long = 0,
    @SerialName("lesson_plan_number")
    val lessonPlanNumber: Int,
    @SerialName("start_time")
    val startTime: String = "",
    @SerialName("end_time")
    val endTime: String = "",
    val color: String = "",
    @SerialName("pretty_name")
    val prettyName: String = "",
    @SerialName("section_name")
    val sectionName: String = "",
    @SerialName("subject_name")
    val subjectName: String = "",
    @SerialName("is_teaching")
    val isTeaching: Boolean = true
)
