/*
 * Converts periods between two models. The newer model holds start and end times as strings and
 * the older one holds them as Joda LocalTime. Both directions use the same twelve-hour padded
 * format.
 */
package com.welretra.telrozo.data.mappers

import app.core.DateTimeFormats
import com.welretra.android.shared.data.models.Period as OldPeriod
import com.welretra.telrozo.shared.data.models.Period as NewPeriod
import org.joda.time.LocalTime

/**
 * Maps the new Period model to the old Period model.
 */
fun NewPeriod.mapToOld(): OldPeriod {
    // LocalTime.parse throws if either string is not in the twelve-hour padded format.
    return OldPeriod(
            LocalTime.parse(startTime, DateTimeFormats.twelveHourPaddedFormat),
            LocalTime.parse(endTime, DateTimeFormats.twelveHourPaddedFormat),
            color,
            prettyName,
            sectionId,
            lessonPlanNumber,
            isTeaching)
}

fun OldPeriod.mapToNew(): NewPeriod {
    return NewPeriod(
            sectionId,
            lessonPlanNumber,
            startTime.toString(DateTimeFormats.twelveHourPaddedFormat),
            endTime.toString(DateTimeFormats.twelveHourPaddedFormat),
            color,
            prettyName,
            isTeaching = isTeaching)
}
