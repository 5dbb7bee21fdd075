/*
 * Immutable model of one school day: its date, semester and rotation details, neighbouring days,
 * lesson plans, sticky note and optional off day. Date properties render in the server path
 * format, and changes come back as copies rather than mutations.
 */
package com.welretra.telrozo.shared.data.models

import com.welretra.android.shared.data.date.DateFormats
import com.soywiz.klock.DateTime
import com.soywiz.klock.minutes

data class Day(
    val date: DateTime = DateTime.now(),
    val semesterId: Long = 0L,
    val semesterRotation: Int = 0,
    val semesterDaysTeaching: Int? = null,
    val isWorkingDay: Boolean = false,
    val isSpecialDay: Boolean = false,
    val rotationName: String = "",
    val previousDay: DateTime? = null,
    val nextDay: DateTime? = null,
    val lastUpdate: DateTime = DateTime.fromUnix(0L),
    val lessonPlans: List<LessonPlan> = listOf(),
    val stickyNote: StickyNote = StickyNote(),
    val offDay: OffDay? = null
) {
    val dateString: String
        get() = date.toString(DateFormats.DATE_SERVER_PATH)
    val nextDayString: String?
        get() = nextDay?.toString(DateFormats.DATE_SERVER_PATH)
    val previousDayString: String?
        get() = previousDay?.toString(DateFormats.DATE_SERVER_PATH)
    val wasUpdatedRecently: Boolean
        get() {
            val now = DateTime.now()
            // A Day still holding the default epoch lastUpdate is never recent; one updated 9
            // minutes ago is, one updated 11 minutes ago is not.
            return now - lastUpdate < 10.minutes
        }

    fun updateLesson(lessonPlan: LessonPlan): Day {
        // Plans are matched on the section and lesson plan number pair, and the new plan keeps the
        // old one's position in the list.
        val i = lessonPlans.indexOfFirst {
            it.sectionId == lessonPlan.sectionId && it.lessonPlanNumber == lessonPlan.lessonPlanNumber
        }
        val list = lessonPlans.toMutableList()
        list[i] = lessonPlan
        return copy(lessonPlans = list)
    }
}
