/*
 * Standard record whose code and description are nullable and default to null.
 */
package com.welretra.android.shared.data.models

data class NewStandard(
    val id: Long = 0L,
    val code: String? = null,
    val description: String? = null
)
