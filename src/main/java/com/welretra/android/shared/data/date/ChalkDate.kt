/*
 * Wraps a klock DateTime; instances come only from now() or wrap(), and the private setter fixes
 * the value wrap assigns.
 */
package com.welretra.android.shared.data.date

import com.soywiz.klock.DateTime

class ChalkDate private constructor() {

    var dateTime = DateTime.fromUnix(0L)
        private set

    companion object {
        fun now(): ChalkDate = ChalkDate.wrap(DateTime.now())
        fun wrap(dateTime: DateTime): ChalkDate {
            return ChalkDate().also { it.dateTime = dateTime }
        }
    }

    override fun toString(): String {
        return dateTime.toString()
    }
}
