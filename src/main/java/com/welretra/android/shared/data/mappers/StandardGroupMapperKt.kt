/*
 * Maps standard groups between the public and network models and converts the nested standards
 * list through the standard mappers.
 */
package com.welretra.android.shared.data.mappers

import com.welretra.android.shared.data.models.NewStandard
import com.welretra.android.shared.data.models.NewStandardGroup
import com.welretra.android.shared.data.network.models.Standard
import com.welretra.android.shared.data.network.models.StandardGroup

/**
 * Unlike the group instance mapper, this mapper has no destroy parameter.
 */
fun NewStandardGroup.mapToNetwork(): StandardGroup =
    StandardGroup(
        id = id,
        name = name,
        isOfficial = isOfficial,
        creatorName = creatorName,
        standards = standards.map(NewStandard::mapToNetwork)
    )

fun StandardGroup.mapToPublic(): NewStandardGroup =
    NewStandardGroup(
        id = id,
        name = name,
        isOfficial = isOfficial,
        creatorName = creatorName,
        standards = standards.map(Standard::mapToPublic)
    )
