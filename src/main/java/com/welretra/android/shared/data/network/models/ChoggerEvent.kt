/*
 * Serializable event record with no defaults, so decoding fails if any key is missing; extra keeps
 * arbitrary JSON as an untyped JsonElement tree.
 */
package com.welretra.android.shared.data.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ChoggerEvent(
    @SerialName("event_id") val eventId: String,
    val `interface`: String,
    val product: String,
    @SerialName("user_id") val userId: Long,
    @SerialName("event_name") val eventName: String,
    @SerialName("institution_id") val institutionId: Long,
    @SerialName("clienttime") val clientTime: String,
    val extra: JsonElement,
)
