/*
 * Shared decode step for the date serializers: reads a string, parses it as UTC with
 * DateFormats.parseUtc, and wraps the result in a ChalkDate.
 */
package com.welretra.android.shared.data.network

import com.welretra.android.shared.data.date.ChalkDate
import com.welretra.android.shared.data.date.DateFormats
import kotlinx.serialization.encoding.Decoder

internal fun deserializeAll(decoder: Decoder): ChalkDate {
    val dateTime = DateFormats.parseUtc(decoder.decodeString())
    return ChalkDate.wrap(dateTime)
}
