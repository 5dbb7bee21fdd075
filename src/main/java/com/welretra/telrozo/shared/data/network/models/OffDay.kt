/*
 * Serializable day-off record whose id and name take defaults when absent from input.
 */
package com.welretra.telrozo.shared.data.network.models

import kotlinx.serialization.Serializable

@Serializable
data class OffDay(
    val id: Long = 0,
    val name: String = ""
)
