/*
 * Serializable note record that ties a user id and a date to optional text, decoded and encoded
 * through kotlinx.serialization.
 */
package com.welretra.telrozo.shared.data.network.models

import com.welretra.android.shared.data.date.ChalkDate
import com.welretra.android.shared.data.network.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * Absent fields take these defaults on decoding, so a missing date becomes ChalkDate.now().
 */
@Serializable
data class StickyNote(
    val id: Long? = null,
    val userId: Long = 0L,
    @Serializable(with = DateTimeSerializer.DateServerPath::class)
    val date: ChalkDate = ChalkDate.now(),
    val contents: String? = null,
)
