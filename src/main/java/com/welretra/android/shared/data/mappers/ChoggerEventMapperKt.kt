/*
 * Converts chogger events from the public model to a local row and from a local row to the network
 * model. The extra map is stored as a JSON string column: mapToLocal serialises it and
 * mapToNetwork parses it back into a JsonObject.
 */
package com.welretra.android.shared.data.mappers

import com.welretra.android.shared.data.local.ChoggerEvent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

fun com.welretra.android.shared.data.models.ChoggerEvent.mapToLocal(): ChoggerEvent {
  // interface is a Kotlin keyword, so the local row names its column property interface_ and the
  // public field needs backticks.
  return ChoggerEvent(
    eventId = eventId,
    interface_ = `interface`,
    product = product,
    userId = userId,
    eventName = eventName,
    institutionId = institutionId,
    clientTime = clientTime,
    extra = Json.encodeToString(JsonObject.serializer(), extra.toJson())
  )
}

/**
 * A null institutionId is sent as 0L because the network model takes a non-null value.
 */
fun ChoggerEvent.mapToNetwork(): com.welretra.android.shared.data.network.models.ChoggerEvent {
  return com.welretra.android.shared.data.network.models.ChoggerEvent(
    eventId = eventId,
    `interface` = interface_,
    product = product,
    userId = userId,
    eventName = eventName,
    institutionId = institutionId ?: 0L,
    clientTime = clientTime,
    extra = Json.decodeFromString(JsonObject.serializer(), extra)
  )
}

// Only string, number and boolean values are carried over; anything else is skipped.
private fun Map<String, Any?>.toJson(): JsonObject =
  buildJsonObject {
    // Example: a map of a to 1, b to null and c to a list gives the object {"a":1}, because null
    // and the list match no branch.
    this@toJson.forEach { (key, value) ->
      when (value) {
        is String -> put(key = key, value = value)
        is Number -> put(key = key, value = value)
        is Boolean -> put(key = key, value = value)
      }
    }
  }
