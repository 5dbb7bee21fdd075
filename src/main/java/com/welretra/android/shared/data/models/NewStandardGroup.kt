/*
 * Named group of standards that defaults to unofficial with an empty standards list.
 */
package com.welretra.android.shared.data.models

data class NewStandardGroup(
    val id: Long = 0L,
    val name: String = "",
    val isOfficial: Boolean = false,
    val creatorName: String = "",
    val standards: List<NewStandard> = emptyList()
)
