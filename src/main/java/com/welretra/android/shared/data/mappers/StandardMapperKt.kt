/*
 * Maps standards between the public and network models by copying id, code and description.
 */
package com.welretra.android.shared.data.mappers

import com.welretra.android.shared.data.models.NewStandard
import com.welretra.android.shared.data.network.models.Standard

fun NewStandard.mapToNetwork(): Standard =
    Standard(
        id = id,
        code = code,
        description = description
    )

fun Standard.mapToPublic(): NewStandard =
    NewStandard(
        id = id,
        code = code,
        description = description,
    )
