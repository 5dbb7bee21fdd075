/*
 * Serializable attachment record; every field has a default, so JSON missing any key still
 * decodes, and file_id maps to fileId.
 */
package com.welretra.telrozo.shared.data.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Attachment(
    var id: Long = 0,
    var name: String = "",
    var type: String = "",
    var path: String = "",

    @SerialName("file_id")
    var fileId: String = ""
)
