/*
 * Converts between a klock DateTime and a Joda LocalDate in UTC, so round trips land on UTC
 * midnight.
 */
package app.result

import com.soywiz.klock.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

fun DateTime.toLocalDate() = LocalDate(this.unixMillisLong, DateTimeZone.UTC)

fun LocalDate.toEpochValue() = DateTime.fromUnix(this.toDateTimeAtStartOfDay(DateTimeZone.UTC).millis)
