/*
 * Network model for a group holding a list of Standard entries, with snake_case JSON keys mapped
 * to camelCase properties and defaults for absent fields.
 */
package com.welretra.android.shared.data.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StandardGroup(
    val id: Long = 0,
    val name: String = "",
    @SerialName("is_official")
    val isOfficial: Boolean = false,
    @SerialName("creator_name")
    val creatorName: String = "",
    val standards: List<Standard> = emptyList(),
)
