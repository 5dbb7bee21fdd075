package com.welretra.telrozo.shared.data.local

import app.cash.sqldelight.db.SqlDriver
import com.welretra.android.shared.data.local.ChalkDbHelper
import com.welretra.android.shared.data.local.getChalkDateColumnAdapter
import com.welretra.android.shared.data.local.getIntColumnAdapter

class TelrozoDbHelper(
    override val driver: SqlDriver,
) : ChalkDbHelper() {

    /**
     * Built once per helper, so getInstance always returns the same database; the Day and
     * LessonPlan adapters map their Long columns to ChalkDate or Int.
     */
    private val instance = ChalkDb.invoke(
        driver = driver,
        dayAdapter = Day.Adapter(
            atAdapter = getChalkDateColumnAdapter(),
            startPeriodAdapter = getIntColumnAdapter(),
            endPeriodAdapter = getIntColumnAdapter(),
            originalAtAdapter = getChalkDateColumnAdapter(),
            lastModifiedAtAdapter = getChalkDateColumnAdapter(),
            createdAtAdapter = getChalkDateColumnAdapter(),
        ),
        lessonPlanAdapter = LessonPlan.Adapter(
            lessonPlanNumberAdapter = getIntColumnAdapter(),
            scheduledDateAdapter = getChalkDateColumnAdapter(),
            periodIndexAdapter = getIntColumnAdapter(),
        )
    )

    /**
     * Runs the base clear first, then deletes this database's attachment, lesson plan and day
     * rows.
     */
    override fun clear() {
        super.clear()
        instance.attachmentQueries.deleteAll()
        instance.lessonPlanQueries.deleteAll()
        instance.dayQueries.deleteAll()
    }

    override fun getInstance(): ChalkDb = instance
}
