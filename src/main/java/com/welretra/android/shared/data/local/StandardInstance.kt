/*
 * Holds one standardInstance row: two required ids, nullable code and description, and a parent
 * id.
 */
package com.welretra.android.shared.data.local

data class StandardInstance (
    val id: Long,
    val standardId: Long,
    val code: String?,
    val description: String?,
    val standardInstanceableId: Long,
)
