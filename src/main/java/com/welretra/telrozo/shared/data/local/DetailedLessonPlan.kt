/*
 * Carries one lesson plan with its section, schedule, unit and count values as a single immutable
 * record, using ChalkDate for the scheduled date and strings for times and color.
 */
package com.welretra.telrozo.shared.data.local

import com.welretra.android.shared.data.date.ChalkDate

data class DetailedLessonPlan(
    val id: Long?,
    val title: String,
    val contents: String?,
    val color: String,
    val lessonPlanNumber: Int,
    val sectionId: Long,
    val startTime: String,
    val endTime: String,
    val subjectId: Long,
    val sectionName: String,
    val scheduledDate: ChalkDate,
    val isTeaching: Boolean,
    val periodIndex: Int,
    val unitId: Long?,
    val versionedUnitId: Long?,
    val attachmentCount: Long,
    val standardCount: Long,
    val unit_color: String?,
    val unit_title: String?,
    val unit_number: Double?,
)
