/*
 * Holds an off day as a numeric id and a name, both defaulted.
 */
package com.welretra.telrozo.shared.data.models

data class OffDay(
    val id: Long = 0L,
    val name: String = "",
)
