/*
 * Serializable reference to a standard via standard_id; code and description accept JSON null and
 * default to empty when absent.
 */
package com.welretra.android.shared.data.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StandardInstance(
    val id: Long = 0,
    @SerialName("standard_id") val standardId: Long = 0,
    val code: String? = "",
    val description: String? = "",
)
