package com.welretra.telrozo.shared.data.mappers

import com.welretra.telrozo.shared.data.network.models.CopyMoveTarget

/**
 * Map a [com.welretra.telrozo.shared.data.models.CopyMoveTarget] to a network [CopyMoveTarget]
 */
fun com.welretra.telrozo.shared.data.models.CopyMoveTarget.mapToNetwork() = CopyMoveTarget(
  sectionId,
  lessonPlanNumber
)
