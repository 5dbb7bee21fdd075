/*
 * Builds the old Section from a NewSection by copying each matching field by name, with no
 * conversion.
 */
package com.welretra.telrozo.data.mappers

import com.welretra.android.shared.data.models.NewSection
import com.welretra.android.shared.data.models.Section

/**
 * subjectName goes into the old model's subjectName field.
 */
fun NewSection.mapToOld(): Section {
    return Section(
            id = id,
            name = name,
            prettyName = prettyName,
            color = color,
            isTeaching = isTeaching,
            subjectId = subjectId,
            subjectName = subjectName
    )
}
