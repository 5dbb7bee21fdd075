/*
 * Converts lesson plans between the network model, the local storage models and the public
 * LessonPlan model. Network plans become public plans, given a period by the caller, or local
 * rows, which either keep the times and period of a stored plan or take a given period. Public
 * plans return to the network only as a small update. DetailedLessonPlan rows rebuild a public
 * plan, including its unit from flat unit columns.
 */
package com.welretra.telrozo.shared.data.mappers

import com.welretra.android.shared.data.mappers.mapToPublic
import com.welretra.android.shared.data.models.ChalkUnit
import com.welretra.telrozo.shared.data.local.DetailedLessonPlan
import com.welretra.telrozo.shared.data.models.LessonPlan
import com.welretra.telrozo.shared.data.local.LessonPlan as LocalLessonPlan
import com.welretra.telrozo.shared.data.network.models.LessonPlan as NetworkLessonPlan

/**
 * periodIndex is not read from the network plan, so the caller supplies it. Null times become
 * empty strings, and the counts are list sizes: with 3 attachments and no standards,
 * attachmentCount is 3 and standardCount is 0.
 */
fun NetworkLessonPlan.mapToPublic(
    periodIndex: Int
): LessonPlan {
    // The unit is found by unitId in the plan's own units list. If nothing matches, the result has
    // a null unit.
    val unit = units.find { it.id == unitId }
    return LessonPlan(
        id = id,
        title = title,
        contents = contents,
        color = color,
        lessonPlanNumber = lessonPlanNumber,
        sectionId = sectionId,
        startTime = startTime.orEmpty(),
        endTime = endTime.orEmpty(),
        subjectId = subjectId,
        sectionName = sectionName,
        scheduledDate = scheduledDate,
        isTeaching = isTeaching,
        periodIndex = periodIndex,
        attachmentCount = attachments.size,
        standardCount = standards.size,
        unit = unit?.mapToPublic(),
    )
}

/**
 * Only title, contents and unit ids are sent, so times, color and period never change through this
 * update. With no unit, both ids are null.
 */
fun LessonPlan.mapToNetworkUpdate(): NetworkLessonPlan.Update {
    return NetworkLessonPlan.Update(
        title = title,
        contents = contents,
        unitId = unit?.id,
        versionedUnitId = unit?.versionedUnitId
    )
}

/**
 * Start time, end time and period come from existingLessonPlan, not from the network plan. With no
 * existing plan, the times are the network plan's, null becoming an empty string.
 */
fun NetworkLessonPlan.mapToLocal(
    existingLessonPlan: LessonPlan?,
): LocalLessonPlan {
    return LocalLessonPlan(
        id = id,
        title = title,
        contents = contents,
        color = color,
        lessonPlanNumber = lessonPlanNumber,
        sectionId = sectionId,
        startTime = existingLessonPlan?.startTime ?: startTime.orEmpty(),
        endTime = existingLessonPlan?.endTime ?: endTime.orEmpty(),
        subjectId = subjectId,
        sectionName = sectionName,
        scheduledDate = scheduledDate,
        isTeaching = isTeaching,
        // -1 when there is no existing plan to take the period from
        periodIndex = existingLessonPlan?.periodIndex ?: -1,
        unitId = unitId,
        versionedUnitId = versionedUnitId
    )
}

/**
 * Unlike the other overload, times always come from the network plan and the period always comes
 * from the caller.
 */
fun NetworkLessonPlan.mapToLocal(
    periodIndex: Int
): LocalLessonPlan {
    return LocalLessonPlan(
        id = id,
        title = title,
        contents = contents,
        color = color,
        lessonPlanNumber = lessonPlanNumber,
        sectionId = sectionId,
        startTime = startTime.orEmpty(),
        endTime = endTime.orEmpty(),
        subjectId = subjectId,
        sectionName = sectionName,
        scheduledDate = scheduledDate,
        isTeaching = isTeaching,
        periodIndex = periodIndex,
        unitId = unitId,
        versionedUnitId = versionedUnitId
    )
}

/**
 * A unit is built only when unitId is non-null. In that case unit_number, unit_title and
 * unit_color must also be non-null, or the !! throws a NullPointerException. The unit takes the
 * plan's subjectId.
 */
fun DetailedLessonPlan.mapToPublic(): LessonPlan {
    return LessonPlan(
        id = id,
        title = title,
        contents = contents,
        color = color,
        lessonPlanNumber = lessonPlanNumber,
        sectionId = sectionId,
        startTime = startTime,
        endTime = endTime,
        subjectId = subjectId,
        sectionName = sectionName,
        scheduledDate = scheduledDate,
        isTeaching = isTeaching,
        periodIndex = periodIndex,
        attachmentCount = attachmentCount.toInt(),
        standardCount = standardCount.toInt(),
        unit = unitId?.let { unitId ->
            ChalkUnit(
                id = unitId.toLong(),
                versionedUnitId = versionedUnitId,
                number = unit_number!!,
                title = unit_title!!,
                color = unit_color!!,
                subjectId = subjectId
            )
        }
    )
}
