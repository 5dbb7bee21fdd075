/*
 * Maps a network week to the public Week, unwrapping each date to its dateTime. Null neighbouring
 * weeks stay null, and each day is mapped.
 */
package com.welretra.telrozo.shared.data.mappers

import com.welretra.telrozo.shared.data.models.Week
import com.welretra.telrozo.shared.data.network.models.Week as NetworkWeek

fun NetworkWeek.mapToPublic(): Week {
    return Week(
        date = date.dateTime,
        nextWeek = nextWeek?.dateTime,
        previousWeek = previousWeek?.dateTime,
        days = days.map { it.mapToPublic() }
    )
}
