/*
 * Holds one row's values: a nullable versionedUnitId plus five required fields.
 */
package com.welretra.android.shared.data.local

data class Unit (
    val id: Long,
    val versionedUnitId: Long?,
    val number: Double,
    val title: String,
    val color: String,
    val subjectId: Long,
)
