/*
 * Pairs a section id with a lesson plan number as one value.
 */
package com.welretra.telrozo.shared.data.models

data class CopyMoveTarget(
    val sectionId: Long,
    val lessonPlanNumber: Int
)
