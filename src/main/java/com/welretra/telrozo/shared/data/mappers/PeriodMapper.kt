/*
 * Converts periods in both directions between the public Period model and the network Period
 * model. Both functions copy the same nine fields one to one, with no conversion, so a round trip
 * keeps every field value. A field added to either model must be added to both functions.
 */
package com.welretra.telrozo.shared.data.mappers

import com.welretra.telrozo.shared.data.models.Period
import com.welretra.telrozo.shared.data.network.models.Period as NetworkPeriod

fun Period.mapToNetwork(): NetworkPeriod {
    return NetworkPeriod(
        sectionId = sectionId,
        lessonPlanNumber = lessonPlanNumber,
        startTime = startTime,
        endTime = endTime,
        color = color,
        prettyName = prettyName,
        sectionName = sectionName,
        subjectName = subjectName,
        isTeaching = isTeaching
    )
}

fun NetworkPeriod.mapToPublic(): Period {
    return Period(
        sectionId = sectionId,
        lessonPlanNumber = lessonPlanNumber,
        startTime = startTime,
        endTime = endTime,
        color = color,
        prettyName = prettyName,
        sectionName = sectionName,
        subjectName = subjectName,
        isTeaching = isTeaching
    )
}
