/*
 * Column adapters that store ChalkDate and Int values in SQLite integer (Long) columns.
 */
package com.welretra.android.shared.data.local

import app.cash.sqldelight.ColumnAdapter

import com.welretra.android.shared.data.date.ChalkDate

import com.soywiz.klock.DateTime

val chalkDateColumnAdapter = object : ColumnAdapter<ChalkDate, Long> {
    // Decode and encode both use Unix milliseconds, so values round-trip.
    override fun decode(databaseValue: Long): ChalkDate =
        ChalkDate.wrap(DateTime.fromUnix(databaseValue))

    override fun encode(value: ChalkDate): Long =
        value.dateTime.unixMillisLong
}

val intColumnAdapter = object : ColumnAdapter<Int, Long> {
    override fun decode(databaseValue: Long): Int {
        // toInt keeps only the low 32 bits, so a Long outside the Int range changes value.
        return databaseValue.toInt()
    }

    override fun encode(value: Int): Long {
        return value.toLong()
    }
}
