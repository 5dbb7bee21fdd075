/*
 * Serializable model of a standard group instance and its Standard list, mapping snake_case JSON
 * keys to properties.
 */
package com.welretra.android.shared.data.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, JSON missing any key still decodes.
 */
@Serializable
data class StandardGroupInstance(
    val id: Long = 0,
    val name: String = "",
    @SerialName("is_official") val isOfficial: Boolean = false,
    @SerialName("creator_name") val creatorName: String = "",
    @SerialName("standard_group_id") val standardGroupId: Long = 0,
    val standards: List<Standard> = emptyList(),
    @SerialName("_destroy") val destroy: Boolean = false,
)
