/*
 * Copies the six unit fields unchanged between the network ChalkUnit, the local database row and
 * the public models ChalkUnit.
 */
package com.welretra.android.shared.data.mappers

import com.welretra.android.shared.data.local.Unit
import com.welretra.android.shared.data.network.models.ChalkUnit

/**
 * Unit here is the imported database row type, not kotlin.Unit.
 */
fun ChalkUnit.mapToLocal(): Unit =
    Unit(
        id = id,
        versionedUnitId = versionedUnitId,
        number = number,
        title = title,
        color = color,
        subjectId = subjectId
    )

fun ChalkUnit.mapToPublic(): com.welretra.android.shared.data.models.ChalkUnit =
    com.welretra.android.shared.data.models.ChalkUnit(
        id = id,
        versionedUnitId = versionedUnitId,
        number = number,
        title = title,
        color = color,
        subjectId = subjectId
    )

/**
 * Reverses mapToPublic, so a public unit round-trips back to an identical network value.
 */
fun com.welretra.android.shared.data.models.ChalkUnit.mapToNetwork(): ChalkUnit =
    ChalkUnit(
        id = id,
        versionedUnitId = versionedUnitId,
        number = number,
        title = title,
        color = color,
        subjectId = subjectId
    )
