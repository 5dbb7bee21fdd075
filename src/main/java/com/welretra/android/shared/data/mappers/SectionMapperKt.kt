/*
 * Maps sections between the network Section and the public NewSection, copying every shared field
 * unchanged.
 */
package com.welretra.android.shared.data.mappers

import com.welretra.android.shared.data.models.NewSection
import com.welretra.android.shared.data.network.models.Section

fun Section.mapToPublic(): NewSection =
  NewSection(
    id = id,
    subjectId = subjectId,
    semesterId = semesterId,
    color = color,
    name = name,
    prettyName = prettyName,
    subjectName = subjectName,
    isTeaching = isTeaching
  )

/**
 * destroy exists only on the network Section. It is false unless the caller passes it, and
 * mapToPublic drops it.
 */
fun NewSection.mapToNetwork(destroy: Boolean = false): Section =
  Section(
    id = id,
    subjectId = subjectId,
    semesterId = semesterId,
    color = color,
    name = name,
    prettyName = prettyName,
    subjectName = subjectName,
    isTeaching = isTeaching,
    destroy = destroy
  )
