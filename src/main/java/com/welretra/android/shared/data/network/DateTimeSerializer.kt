/*
 * Groups four kotlinx.serialization serializers that write a ChalkDate as a string in one of four
 * server patterns from DateFormats. Each one encodes with its own pattern but decodes through the
 * shared deserializeAll, so the choice of serializer only changes how values are written. What can
 * be read is whatever DateFormats.parseUtc accepts.
 */
package com.welretra.android.shared.data.network

import com.welretra.android.shared.data.date.ChalkDate
import com.welretra.android.shared.data.date.DateFormats
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateTimeSerializer {

    object DateServerDash : KSerializer<ChalkDate> {
        /**
         * Each object has its own serial name with STRING kind, so schema-aware formats see a
         * plain string field.
         */
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("DateServerDash", PrimitiveKind.STRING)

        /**
         * Decoding does not use the dash pattern. The string goes to deserializeAll, the same path
         * the other three serializers use.
         */
        override fun deserialize(decoder: Decoder): ChalkDate = deserializeAll(decoder)

        override fun serialize(encoder: Encoder, value: ChalkDate) {
            // Formats the wrapped dateTime rather than the ChalkDate itself.
            encoder.encodeString(value.dateTime.format(DateFormats.DATE_SERVER_DASH))
        }
    }

    object DateServerNatural : KSerializer<ChalkDate> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("DateServerNatural", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): ChalkDate = deserializeAll(decoder)

        override fun serialize(encoder: Encoder, value: ChalkDate) {
            encoder.encodeString(value.dateTime.format(DateFormats.DATE_SERVER_NATURAL))
        }
    }

    object DateServerPath : KSerializer<ChalkDate> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("DateServerPath", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): ChalkDate = deserializeAll(decoder)

        override fun serialize(encoder: Encoder, value: ChalkDate) {
            encoder.encodeString(value.dateTime.format(DateFormats.DATE_SERVER_PATH))
        }
    }

    object DateServerIso : KSerializer<ChalkDate> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("DateServerIso", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): ChalkDate = deserializeAll(decoder)

        override fun serialize(encoder: Encoder, value: ChalkDate) {
            encoder.encodeString(value.dateTime.format(DateFormats.DATE_SERVER_ISO))
        }
    }
}
