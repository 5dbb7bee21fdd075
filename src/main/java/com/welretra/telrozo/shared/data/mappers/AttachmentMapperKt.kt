package com.welretra.telrozo.shared.data.mappers

import com.welretra.telrozo.shared.data.local.Attachment

/**
 * Maps from a [com.welretra.telrozo.shared.data.network.models.Attachment] to an [Attachment]
 */
internal fun com.welretra.telrozo.shared.data.network.models.Attachment.mapToLocal(
  attachableId: Long
) = Attachment(id, name, type, path, attachableId, fileId)

/**
 * Maps from an [Attachment] to a [com.welretra.telrozo.shared.data.models.Attachment]
 */
fun Attachment.mapToPublic() = com.welretra.telrozo.shared.data.models.Attachment(
  id,
  name,
  com.welretra.telrozo.shared.data.models.Attachment.Type.invoke(type),
  path,
  fileId
)
