/*
 * Describes one timetable period: its section, lesson-plan slot, times, color, names and teaching
 * flag.
 */
package com.welretra.telrozo.shared.data.models

data class Period(
    val sectionId: Long = 0,
    val lessonPlanNumber: Int,
    val startTime: String = "",
    val endTime: String = "",
    val color: String = "",
    val prettyName: String = "",
    val sectionName: String = "",
    val subjectName: String = "",
    val isTeaching: Boolean = true,
)
