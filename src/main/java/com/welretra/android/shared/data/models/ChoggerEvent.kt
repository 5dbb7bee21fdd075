/*
 * Event record in which backticks let the keyword interface name a property; no field has a
 * default.
 */
package com.welretra.android.shared.data.models

data class ChoggerEvent(
    val eventId: String,
    val `interface`: String,
    val product: String,
    val userId: Long,
    val eventName: String,
    val institutionId: Long?,
    val clientTime: String,
    val extra: Map<String, Any>
)
