/*
 * Serializable unit record; defaults let missing JSON keys decode as 0, empty string or null, and
 * only versionedUnitId can be null.
 */
package com.welretra.android.shared.data.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChalkUnit(
    val id: Long = 0L,
    @SerialName("versioned_unit_id") val versionedUnitId: Long? = null,
    val number: Double = 0.0,
    val title: String = "",
    val color: String = "",
    @SerialName("subject_id") val subjectId: Long = 0L,
)
