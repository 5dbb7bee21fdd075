/*
 * Maps standard group instances between the public and network models, converting the nested
 * standards list element by element through the standard mappers.
 */
package com.welretra.android.shared.data.mappers

import com.welretra.android.shared.data.models.NewStandard
import com.welretra.android.shared.data.models.NewStandardGroupInstance
import com.welretra.android.shared.data.network.models.Standard
import com.welretra.android.shared.data.network.models.StandardGroupInstance

/**
 * destroy is set only on the group instance. Nested standards go through NewStandard.mapToNetwork,
 * which has no destroy flag.
 */
fun NewStandardGroupInstance.mapToNetwork(destroy: Boolean = false): StandardGroupInstance =
    StandardGroupInstance(
        id = id,
        name = name,
        isOfficial = isOfficial,
        creatorName = creatorName,
        standardGroupId = standardGroupId,
        standards = standards.map(NewStandard::mapToNetwork),
        destroy = destroy
    )

/**
 * The network destroy flag is dropped, because the public model has no such field.
 */
fun StandardGroupInstance.mapToPublic(): NewStandardGroupInstance =
    NewStandardGroupInstance(
        id = id,
        name = name,
        isOfficial = isOfficial,
        creatorName = creatorName,
        standardGroupId = standardGroupId,
        standards = standards.map(Standard::mapToPublic)
    )
