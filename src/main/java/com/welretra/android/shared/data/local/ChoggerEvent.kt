/*
 * Row of the choggerEvent table, with fields in the same order as the columns the queries use.
 */
package com.welretra.android.shared.data.local

data class ChoggerEvent(
    val eventId: String,
    val interface_: String,
    val product: String,
    val userId: Long,
    val eventName: String,
    val institutionId: Long?,
    val clientTime: String,
    val extra: String,
)
