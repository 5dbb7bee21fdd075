/*
 * Serializable payload that pairs an s_key string with the list of ChoggerEvent records carried
 * under insert_data.
 */
package com.welretra.android.shared.data.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChoggerInfo(
        @SerialName("s_key") val sKey: String,
        @SerialName("insert_data") val insertData: List<ChoggerEvent>
)
