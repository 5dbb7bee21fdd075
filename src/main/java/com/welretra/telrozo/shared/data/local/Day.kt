/*
 * Holds one day's scheduling values, and a nested Adapter groups the SQLDelight ColumnAdapters
 * that map its date and integer fields to Long column values.
 */
package com.welretra.telrozo.shared.data.local

import app.cash.sqldelight.ColumnAdapter
import com.welretra.android.shared.data.date.ChalkDate

data class Day(
    val date: ChalkDate,
    val semesterId: Long,
    val semesterRotation: Int,
    val semesterDaysTeaching: Int?,
    val isWorkingDay: Boolean,
    val isSpecialDay: Boolean,
    val rotationName: String,
    val previousDay: ChalkDate?,
    val nextDay: ChalkDate?,
    val lastUpdate: ChalkDate,
    val stickyNote: String?,
    val offDayId: Long?,
    val offDayName: String?,
) {
    /**
     * Each adapter maps a ChalkDate or Int field to a Long; the adapter types are non-null, even
     * for the nullable previousDay, nextDay and semesterDaysTeaching fields.
     */
    class Adapter(
        val dateAdapter: ColumnAdapter<ChalkDate, Long>,
        val semesterRotationAdapter: ColumnAdapter<Int, Long>,
        val semesterDaysTeachingAdapter: ColumnAdapter<Int, Long>,
        val previousDayAdapter: ColumnAdapter<ChalkDate, Long>,
        val nextDayAdapter: ColumnAdapter<ChalkDate, Long>,
        val lastUpdateAdapter: ColumnAdapter<ChalkDate, Long>,
    )
}
