/*
 * The network StandardInstance does not carry standardInstanceableId, so the caller supplies it,
 * and it is stored on the local row or the public model.
 */
package com.welretra.android.shared.data.mappers

import com.welretra.android.shared.data.local.StandardInstance
import com.welretra.android.shared.data.models.NewStandardInstance

/**
 * Example: mapping with standardInstanceableId 7 produces a row whose standardInstanceableId
 * column holds 7, whatever owner is used on the network side.
 */
fun com.welretra.android.shared.data.network.models.StandardInstance.mapToLocal(standardInstanceableId: Long): StandardInstance =
  StandardInstance(
    id = id,
    standardId = standardId,
    code = code,
    description = description,
    standardInstanceableId = standardInstanceableId
  )

fun com.welretra.android.shared.data.network.models.StandardInstance.mapToPublic(standardInstanceableId: Long): NewStandardInstance =
  NewStandardInstance(
    id = id,
    standardId = standardId,
    code = code,
    description = description,
    standardInstanceableId = standardInstanceableId
  )
