/*
 * Serializable section record that maps snake_case JSON keys such as subject_id and _destroy onto
 * Kotlin properties.
 */
package com.welretra.android.shared.data.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking a key still decodes: ids become 0, strings become
 * empty, isTeaching becomes true and destroy becomes false.
 */
@Serializable
data class Section(
    val id: Long = 0,
    @SerialName("subject_id") val subjectId: Long = 0,
    @SerialName("semester_id") val semesterId: Long = 0,
    val color: String = "",
    val name: String = "",
    @SerialName("pretty_name") val prettyName: String = "",
    @SerialName("subject_name") val subjectName: String = "",
    @SerialName("is_teaching") val isTeaching: Boolean = true,
    @SerialName("_destroy") val destroy: Boolean = false
)
