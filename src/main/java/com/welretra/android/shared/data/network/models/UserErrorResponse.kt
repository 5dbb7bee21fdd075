package com.welretra.android.shared.data.network.models

import kotlinx.serialization.Serializable

/**
 * Error response model.
 *
 * @property error Error message
 */
@Serializable
data class UserErrorResponse(
    val error: String
)
