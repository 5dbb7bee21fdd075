/*
 * Copies a lesson plan's fields by name into a SimpleLessonParcel and flattens the nested unit's
 * color, title and number into their own fields.
 */
package com.welretra.telrozo.data.mappers

import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.shared.data.models.LessonPlan

fun LessonPlan.toSimpleLessonParcel(): SimpleLessonParcel {
    return SimpleLessonParcel(
            id = id,
            sectionId = sectionId,
            subjectId = subjectId,
            lessonPlanNumber = lessonPlanNumber,
            sectionName = sectionName,
            title = title,
            color = color,
            unitColor = unit?.color,
            unitTitle = unit?.title,
            unitNumber = unit?.number,
            scheduledDate = scheduledDate,
            startTime = startTime,
            endTime = endTime)
}
