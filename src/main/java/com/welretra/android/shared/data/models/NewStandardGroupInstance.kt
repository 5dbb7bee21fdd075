/*
 * Immutable value holding a named list of standards, linked by id to a standard group.
 */
package com.welretra.android.shared.data.models

data class NewStandardGroupInstance (
        val id: Long = 0,
        val name: String = "",
        val isOfficial: Boolean = false,
        val creatorName: String = "",
        val standardGroupId: Long = 0,
        val standards: List<NewStandard> = listOf()
)
