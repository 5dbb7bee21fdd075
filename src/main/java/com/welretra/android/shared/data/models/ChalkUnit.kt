/*
 * Immutable unit record in which every field has a default, so it can be built with no arguments.
 */
package com.welretra.android.shared.data.models

data class ChalkUnit(
    val id: Long = 0L,
    val versionedUnitId: Long? = null,
    val number: Double = 0.0,
    val title: String = "",
    val color: String = "",
    val subjectId: Long = 0L
)
