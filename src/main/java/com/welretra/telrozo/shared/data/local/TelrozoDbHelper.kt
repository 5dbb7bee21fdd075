/*
 * Builds the ChalkDb database on the given SQL driver, wiring Day and LessonPlan columns that hold
 * Int or ChalkDate values to shared adapters that store them as Long.
 */
package com.welretra.telrozo.shared.data.local

import app.cash.sqldelight.db.SqlDriver
import com.welretra.android.shared.data.local.ChalkDbHelper
import com.welretra.android.shared.data.local.chalkDateColumnAdapter
import com.welretra.android.shared.data.local.intColumnAdapter

class TelrozoDbHelper(
    override val driver: SqlDriver,
) : ChalkDbHelper() {

    /**
     * Built once at construction, so the queries reached through it share one driver.
     */
    override val instance: ChalkDb = ChalkDb.invoke(
        driver = driver,
        dayAdapter = Day.Adapter(
            dateAdapter = chalkDateColumnAdapter,
            semesterRotationAdapter = intColumnAdapter,
            semesterDaysTeachingAdapter = intColumnAdapter,
            previousDayAdapter = chalkDateColumnAdapter,
            nextDayAdapter = chalkDateColumnAdapter,
            lastUpdateAdapter = chalkDateColumnAdapter,
        ),
        lessonPlanAdapter = LessonPlan.Adapter(
            lessonPlanNumberAdapter = intColumnAdapter,
            scheduledDateAdapter = chalkDateColumnAdapter,
            periodIndexAdapter = intColumnAdapter,
        )
    )

    override fun clear() {
        // Inherited clearing runs first, then the attachment, lesson plan and day tables are
        // emptied in that order.
        super.clear()
        instance.attachmentQueries.deleteAll()
        instance.lessonPlanQueries.deleteAll()
        instance.dayQueries.deleteAll()
    }
}
