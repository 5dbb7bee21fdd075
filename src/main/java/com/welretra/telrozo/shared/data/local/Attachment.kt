/*
 * One attachment row, tied to its owner by attachableId; fileId is optional.
 */
package com.welretra.telrozo.shared.data.local

data class Attachment(
    val id: Long,
    val name: String,
    val type: String,
    val path: String,
    val attachableId: Long,
    val fileId: String?
)
