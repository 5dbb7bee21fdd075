/*
 * Serializable week record holding its date, optional dates of the adjacent weeks and a list of
 * Day entries.
 */
package com.welretra.telrozo.shared.data.network.models

import com.welretra.android.shared.data.date.ChalkDate
import com.welretra.android.shared.data.network.DateTimeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Adjacent week dates come from snake_case keys; all three dates go through DateServerPath, and
 * missing ones default to now() or null.
 */
@Serializable
data class Week(
    @Serializable(with = DateTimeSerializer.DateServerPath::class)
    var date: ChalkDate = ChalkDate.now(),
    @SerialName("previous_week")
    @Serializable(with = DateTimeSerializer.DateServerPath::class)
    var previousWeek: ChalkDate? = null,
    @SerialName("next_week")
    @Serializable(with = DateTimeSerializer.DateServerPath::class)
    var nextWeek: ChalkDate? = null,
    val days: List<Day> = emptyList(),
)
