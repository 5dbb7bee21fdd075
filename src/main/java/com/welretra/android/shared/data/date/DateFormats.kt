/*
 * Holds lazily built klock date formats and parses server date strings by trying each server
 * format in turn; parse returns the first success as a DateTimeTz, which parseLocal and parseUtc
 * convert to local or UTC.
 */
package com.welretra.android.shared.data.date

import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTime
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.parse

object DateFormats {
    val DATE_SERVER_PATH by lazy { DateFormat("yyyy/M/d") }
    val DATE_SERVER_PATH_PADDED by lazy { DateFormat("yyyy/MM/dd") }
    val DATE_SERVER_DASH by lazy { DateFormat("yyyy-MM-dd") }
    val DATE_SERVER_NATURAL by lazy { DateFormat("MMM dd, yyyy") }
    val DATE_SERVER_ISO by lazy { DateFormat("yyyy-MM-dd'T'HH:mm:ssXXX") }
    val DATE_SERVER_ALL by lazy {
        listOf(DATE_SERVER_PATH,DATE_SERVER_PATH_PADDED,DATE_SERVER_DASH,DATE_SERVER_NATURAL,DATE_SERVER_ISO)
    }
    val DATE_CHOGGER by lazy { DateFormat("YYYY-MM-dd:HH:mm:ss") }
    val DAY_DISPLAY_SHORT by lazy { DateFormat("E, MMM d") }
    val DAY_DISPLAY_SHORT_YEAR by lazy { DateFormat("E, MMM d, yyyy") }
    val DAY_DISPLAY_LONG by lazy { DateFormat("EEEE, MMM d") }
    val DAY_DISPLAY_LONG_YEAR by lazy { DateFormat("EEEE, MMM d, yyyy") }

    /** Attempts to parse with server formats */
    @Throws
    fun parse(date: String): DateTimeTz {
        var lastEx: Exception? = null
        // List order decides the winner: for example, "2020-05-07" does not match the slash
        // formats and is parsed by DATE_SERVER_DASH.
        DATE_SERVER_ALL.forEach {
            try {
                return it.parse(date)
            } catch (e: Exception) {
                lastEx = e
            }
        }
        // DATE_SERVER_ALL is non-empty, so lastEx is set here; only the last format's error is
        // rethrown.
        throw lastEx!!
    }

    @Throws
    fun parseLocal(date: String): DateTime {
        return parse(date).local
    }

    @Throws
    fun parseUtc(date: String): DateTime {
        return parse(date).utc
    }
}
