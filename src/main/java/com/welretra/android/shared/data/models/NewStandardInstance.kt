/*
 * Immutable record tying a standard id to an optional code and description.
 */
package com.welretra.android.shared.data.models

data class NewStandardInstance (
    val id: Long = 0,
    val standardId: Long = 0,
    val code: String? = null,
    val description: String? = null,
    val standardInstanceableId: Long = 0
)
