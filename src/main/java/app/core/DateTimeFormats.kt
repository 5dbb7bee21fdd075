package app.core

import org.joda.time.format.DateTimeFormatterBuilder
import vb.f_2
import java.util.Locale

object DateTimeFormats {
  
  val slashDateFormat by lazy {
    vb.a_2.b("yyyy/MM/dd").withLocale(Locale.US)
  }
  
  val isoDateFormat by lazy {
    vb.a_2.b("yyyy-MM-dd").withLocale(Locale.US)
  }
  
  /**
   * A fixed US locale keeps "MMM" matching English month abbreviations whatever the device
   * language.
   */
  val monthDayYearFormat by lazy {
    vb.a_2.b("MMM dd, yyyy").withLocale(Locale.US)
  }
  
  val defaultFormat by lazy {
    vb.d_2.b()
  }
  
  val formatters by lazy {
    listOf(slashDateFormat, isoDateFormat, monthDayYearFormat, defaultFormat)
  }
  
  /**
   * Parse-only: the parsers are tried in list order and the first match wins. The printer is null,
   * so this formatter cannot format dates.
   */
  val combinedFormat by lazy {
    DateTimeFormatterBuilder()
      .append(null, formatters.map { it.parser }.toTypedArray())
      .toFormatter()
  }
  
  val dayMonthFormat by lazy {
    vb.a_2.b("E MMM d")
  }
  
  val dayMonthYearFormat by lazy {
    vb.a_2.b("E MMM d, yyyy")
  }
  
  val twelveHourPaddedFormat by lazy {
    vb.a_2.b("hh:mm a").withLocale(Locale.US)
  }
  
  val twelveHourFormat by lazy {
    vb.a_2.b("h:mm a")
  }
  
  val hourMinuteFormat by lazy {
    f_2().w().e().k(":").g().x()
  }
  
  private val clockFormat by lazy {
    f_2().w().v(2).e().k(":").v(2).g().k(":").v(2).i().x()
  }
  
  private val durationFormat by lazy {
    f_2().e().o(" hour", " hours").k(" and ").g().o(" minute", " minutes").x()
  }
}
