/*
 * Immutable lesson plan model whose update methods return modified copies and leave the original
 * unchanged.
 */
package com.welretra.telrozo.shared.data.models

import com.welretra.android.shared.data.date.ChalkDate
import com.welretra.android.shared.data.date.DateFormats
import com.welretra.android.shared.data.models.ChalkUnit

data class LessonPlan(
    val id: Long? = null,
    val title: String = "",
    val contents: String? = null,
    val color: String = "",
    val lessonPlanNumber: Int = 0,
    val sectionId: Long = 0L,
    val startTime: String = "",
    val endTime: String = "",
    val subjectId: Long = 0L,
    val sectionName: String = "",
    val scheduledDate: ChalkDate = ChalkDate.now(),
    val isTeaching: Boolean = true,
    val periodIndex: Int = 0,
    val attachmentCount: Int,
    val standardCount: Int,
    val unit: ChalkUnit? = ChalkUnit()
) {
    val scheduledDateString: String
        get() = scheduledDate.dateTime.toString(DateFormats.DATE_SERVER_PATH)

    /**
     * A null argument keeps the existing value, so this method cannot clear contents back to null;
     * passing only a title leaves contents as they were.
     */
    fun update(title: String? = null, contents: String? = null): LessonPlan = copy(
        title = title ?: this.title,
        contents = contents ?: this.contents
    )

    /**
     * Unlike update, a null here does replace the unit, removing it.
     */
    fun updateUnit(unit: ChalkUnit?) = copy(unit = unit)
}
