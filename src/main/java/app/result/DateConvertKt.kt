package app.result

import ea.c_2
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

/**
 * The date is taken in UTC, so the device time zone does not shift it.
 */
fun Double.toLocalDate() = LocalDate(c_2.B(this), DateTimeZone.UTC)

fun LocalDate.toEpochValue() = c_2.e.g(this.B(DateTimeZone.UTC).a())
