/*
 * Registers Joda time types with Gson by pairing a parse function and a print function for each
 * type. Every converter writes a JSON string and reads one back through the shared base class.
 */
package com.welretra.android.shared.util.converters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.Period
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatterBuilder
import org.joda.time.format.ISODateTimeFormat
import java.lang.reflect.Type
import java.util.Locale

/**
 * Reads and writes a Joda value as its JSON string; an empty string reads as null.
 */
abstract class JodaGsonConverter<T>(
    private val parse: (String) -> T,
    private val print: (T) -> String,
) : JsonSerializer<T>, JsonDeserializer<T> {
    /**
     * Print always uses the type's output format; for example, LocalTime 14:05 is written as 02:05
     * PM.
     */
    override fun serialize(src: T, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(print(src))

    /**
     * An empty string returns null without calling parse. Any other string goes to parse, which
     * throws on text it cannot read.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T? =
        json.asString.takeIf { it.isNotEmpty() }?.let(parse)
}

/** ISO 8601 date and time, e.g. 2024-09-02T08:30:00.000Z. */
class DateTimeGsonConverter : JodaGsonConverter<DateTime>(DateTime::parse, DateTime::toString)

/** yyyy-MM-dd. */
class LocalDateGsonConverter : JodaGsonConverter<LocalDate>(LocalDate::parse, LocalDate::toString)

/**
 * Tries hh:mm a first and then ISO local time, so 08:30 PM reads as 20:30 and 14:05 reads as
 * 14:05. The US locale keeps AM and PM in English on any device.
 */
private val localTimeParser = DateTimeFormatterBuilder()
    .append(null, arrayOf(DateTimeFormat.forPattern("hh:mm a").parser, ISODateTimeFormat.localTimeParser().parser))
    .toFormatter()
    .withLocale(Locale.US)

/** hh:mm a, as the schedules endpoint gives it to both clients (e.g. 08:30 AM); ISO times are read too. */
class LocalTimeGsonConverter : JodaGsonConverter<LocalTime>(
    localTimeParser::parseLocalTime,
    { it.toString("hh:mm a", Locale.US) },
)

/** Milliseconds. */
class DurationGsonConverter : JodaGsonConverter<Duration>({ Duration.millis(it.toLong()) }, { it.millis.toString() })

/** ISO 8601 period, e.g. P1W. */
class PeriodGsonConverter : JodaGsonConverter<Period>(Period::parse, Period::toString)
