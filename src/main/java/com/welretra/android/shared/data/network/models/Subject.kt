package com.welretra.android.shared.data.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a subject that can contain sections and standard groups.
 */
@Serializable
data class Subject(
    val id: Long = 0,
    val name: String = "",
    val color: String = "",
    @SerialName("is_teaching")
    val isTeaching: Boolean = true,
    @SerialName("semester_id")
    val semesterId: Long = 0,
    @SerialName("standard_group_instances")
    val standardGroupInstances: List<StandardGroupInstance> = emptyList(),
    @SerialName("standard_group_instances_attributes")
    val standardGroupInstancesAttributes: List<StandardGroupInstance> = emptyList(),
    val sections: List<Section> = emptyList(),
    @SerialName("sections_attributes")
    val sectionsAttributes: List<Section> = emptyList()
)
