/*
 * Shared Joda-Time date, time and period formatters, each built lazily on first use; display
 * formats without an explicit locale follow the device default.
 */
package app.core

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatterBuilder
import org.joda.time.format.ISODateTimeFormat
import org.joda.time.format.PeriodFormatterBuilder
import java.util.Locale

object DateTimeFormats {
  
  val slashDateFormat by lazy {
    DateTimeFormat.forPattern("yyyy/MM/dd").withLocale(Locale.US)
  }
  
  val isoDateFormat by lazy {
    DateTimeFormat.forPattern("yyyy-MM-dd").withLocale(Locale.US)
  }
  
  val monthDayYearFormat by lazy {
    DateTimeFormat.forPattern("MMM dd, yyyy").withLocale(Locale.US)
  }
  
  val defaultFormat by lazy {
    ISODateTimeFormat.date()
  }
  
  val formatters by lazy {
    listOf(slashDateFormat, isoDateFormat, monthDayYearFormat, defaultFormat)
  }
  
  /**
   * With a null printer, this formatter can only parse; it accepts text in any of the four date
   * formats above.
   */
  val combinedFormat by lazy {
    DateTimeFormatterBuilder()
      .append(null, formatters.map { it.parser }.toTypedArray())
      .toFormatter()
  }
  
  val dayMonthFormat by lazy {
    DateTimeFormat.forPattern("E MMM d")
  }
  
  val dayMonthYearFormat by lazy {
    DateTimeFormat.forPattern("E MMM d, yyyy")
  }
  
  val twelveHourPaddedFormat by lazy {
    DateTimeFormat.forPattern("hh:mm a").withLocale(Locale.US)
  }
  
  val twelveHourFormat by lazy {
    DateTimeFormat.forPattern("h:mm a")
  }
  
  val hourMinuteFormat by lazy {
    // Prints hours, a colon and at least two minute digits, so 1 hour 5 minutes prints "1:05".
    PeriodFormatterBuilder().printZeroAlways().appendHours().appendSeparator(":").minimumPrintedDigits(2).appendMinutes().toFormatter()
  }
  
  /**
   * Pads hours as well and adds seconds, so 1 hour 5 minutes 9 seconds prints "01:05:09".
   */
  private val clockFormat by lazy {
    PeriodFormatterBuilder().printZeroAlways().minimumPrintedDigits(2).appendHours().appendSeparator(":")
      .minimumPrintedDigits(2).appendMinutes().appendSeparator(":").minimumPrintedDigits(2).appendSeconds().toFormatter()
  }
  
  /**
   * Picks the singular or plural suffix per field, so 2 hours 1 minute prints "2 hours and 1
   * minute".
   */
  private val durationFormat by lazy {
    PeriodFormatterBuilder().appendHours().appendSuffix(" hour", " hours").appendSeparator(" and ")
      .appendMinutes().appendSuffix(" minute", " minutes").toFormatter()
  }
}
