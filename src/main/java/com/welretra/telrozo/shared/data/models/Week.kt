/*
 * Represents a week anchored at a date, with optional neighbouring week dates and its list of
 * days. updateDay returns a copy with one day replaced by date, and the string getters format
 * dates with DATE_SERVER_PATH.
 */
package com.welretra.telrozo.shared.data.models

import com.welretra.android.shared.data.date.DateFormats
import com.soywiz.klock.DateTime

data class Week(
    var date: DateTime = DateTime.now(),
    var previousWeek: DateTime? = null,
    var nextWeek: DateTime? = null,
    val days: List<Day> = emptyList(),
) {

    fun updateDay(day: Day): Week {
        // If no day has an equal date, the index is -1 and the assignment below throws
        // IndexOutOfBoundsException, so the day must already be present.
        val indexToReplace = days.indexOfFirst { it.date == day.date }
        val updatedDays = days.toMutableList()
        updatedDays[indexToReplace] = day
        // toMutableList made a new list, so this Week's days stay unchanged.
        return this.copy(days = updatedDays)
    }

    val dateString: String
        get() = date.format(DateFormats.DATE_SERVER_PATH)

    val nextWeekString: String?
        get() = nextWeek?.format(DateFormats.DATE_SERVER_PATH)

    val previousWeekString: String?
        get() = previousWeek?.format(DateFormats.DATE_SERVER_PATH)
}
