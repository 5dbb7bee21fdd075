package com.welretra.android.shared.data.date

import ea.Instant

/**
 * Instances come only from now() or wrap(), which set dateTime; it is read-only from outside.
 */
class ChalkDate private constructor() {

    var dateTime = Instant.ofEpochMillis(0L)
        private set

    companion object {
        fun now(): ChalkDate = ChalkDate.wrap(Instant.now())
        fun wrap(dateTime: Instant): ChalkDate {
            return ChalkDate().also { it.dateTime = dateTime }
        }
    }

    override fun toString(): String {
        return dateTime.toString()
    }
}
