/*
 * Maps a network off day to the public OffDay, keeping only its id and name.
 */
package com.welretra.telrozo.shared.data.mappers

import com.welretra.telrozo.shared.data.models.OffDay
import com.welretra.telrozo.shared.data.network.models.OffDay as NetworkOffDay

fun NetworkOffDay.mapToPublic(): OffDay {
    return OffDay(
        id = id,
        name = name
    )
}
