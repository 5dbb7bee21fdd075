/*
 * Serializable destination of a section and lesson plan number; neither field has a default, so
 * decoding requires both JSON keys.
 */
package com.welretra.telrozo.shared.data.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CopyMoveTarget(
    @SerialName("section_id") val sectionId: Long,
    @SerialName("lesson_plan_number") val lessonPlanNumber: Int
)
