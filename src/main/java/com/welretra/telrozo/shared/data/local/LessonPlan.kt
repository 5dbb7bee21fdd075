/*
 * Models one stored lesson plan as an immutable value tied to a section, a subject and a scheduled
 * date.
 */
package com.welretra.telrozo.shared.data.local

import app.cash.sqldelight.ColumnAdapter
import com.welretra.android.shared.data.date.ChalkDate

data class LessonPlan(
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
) {
    /**
     * Holds the converters for the three fields stored as Long columns: the lesson plan number,
     * the scheduled date and the period index.
     */
    class Adapter(
        val lessonPlanNumberAdapter: ColumnAdapter<Int, Long>,
        val scheduledDateAdapter: ColumnAdapter<ChalkDate, Long>,
        val periodIndexAdapter: ColumnAdapter<Int, Long>,
    )
}
