/*
 * Exercises the local SQLDelight cache on Robolectric's SQLite. setUp builds a fresh
 * TelrozoDbHelper over an AndroidSqliteDriver, then inserts one day, one unit, two lesson plans,
 * one attachment and one standard instance, all on one date. The first test reads the plans back
 * through findByDate, checks the joined unit fields and the counts, then calls invalidateAfter.
 * The second test takes the device offline and checks that DayService.show builds the day from
 * those rows alone.
 */
package com.welretra.telrozo.shared.data

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.soywiz.klock.DateTime
import com.welretra.android.shared.data.date.ChalkDate
import com.welretra.android.shared.data.local.StandardInstance
import com.welretra.android.shared.data.local.Unit as LocalUnit
import com.welretra.android.shared.data.network.ConnectivityObserver
import com.welretra.telrozo.shared.data.local.Attachment
import com.welretra.telrozo.shared.data.local.ChalkDb
import com.welretra.telrozo.shared.data.local.Day
import com.welretra.telrozo.shared.data.local.LessonPlan
import com.welretra.telrozo.shared.data.local.TelrozoDbHelper
import com.welretra.telrozo.shared.data.network.TelrozoHttpClient
import com.welretra.telrozo.shared.data.network.api.DaysApi
import com.welretra.telrozo.shared.data.services.DayService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The local cache: TelrozoDbHelper's ChalkDb on Robolectric's SQLite, and DayService reading it offline. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalDataTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every row in setUp shares this date, and findByDate matches on it in both tests.
     */
    private val date = DateTime(2024, 9, 2)
    private lateinit var helper: TelrozoDbHelper
    /**
     * Read through the helper on each use, so it follows whichever helper the latest setUp built.
     */
    private val db: ChalkDb get() = helper.instance

    @Before
    fun setUp() {
        // A null database name gives the driver an in-memory database, so each test starts from
        // empty tables.
        helper = TelrozoDbHelper(AndroidSqliteDriver(ChalkDb.Schema, context, null))
        db.dayQueries.insertOrUpdate(
            Day(ChalkDate.wrap(date), 7, 2, 31, true, false, "Day A", null, null, ChalkDate.now(), "Bring maps", null, null)
        )
        db.unitQueries.insertOrUpdate(LocalUnit(5, 50, 1.0, "Rivers", "#3366cc", 3))
        // Plan 11 is in period 0 with unit 5. Plan 12 is in period 1 with no unit, and both the
        // attachment and the standard instance below point at plan 12.
        db.lessonPlanQueries.insertOrUpdate(lessonPlan(id = 11, section = 21, number = 4, period = 0, unitId = 5))
        db.lessonPlanQueries.insertOrUpdate(lessonPlan(id = 12, section = 22, number = 9, period = 1, unitId = null))
        db.attachmentQueries.insertOrUpdate(Attachment(31, "map.png", "image", "/files/map.png", 12, null))
        db.standardInstanceQueries.insertOrUpdate(StandardInstance(41, 400, "G.1", "Maps", 12))
    }

    /**
     * Fills the other LessonPlan columns with fixed values built from the id and section. When
     * unitId is given, the next field is ten times it, so unit 5 gives 50. A null unitId leaves
     * that field null too.
     */
    private fun lessonPlan(id: Long, section: Long, number: Int, period: Int, unitId: Long?) = LessonPlan(
        id, "Plan $id", "<p>$id</p>", "#aa0000", number, section, "08:00", "08:45", 3, "Section $section",
        ChalkDate.wrap(date), true, period, unitId, unitId?.let { it * 10 },
    )

    @Test
    fun dayWithTwoLessonPlansRoundTrips() {
        // Sorting by periodIndex fixes the order, so the assertions do not depend on the query's
        // row order.
        val plans = db.lessonPlanQueries.findByDate(ChalkDate.wrap(date)).executeAsList().sortedBy { it.periodIndex }

        assertEquals(listOf(11L, 12L), plans.map { it.id })
        assertEquals("Rivers", plans[0].unit_title)
        assertEquals(1.0, plans[0].unit_number!!, 0.0)
        // Plan 11 has no attachment and no standard, so both counts are zero; plan 12 counts one
        // of each, and its missing unit leaves unit_title null.
        assertEquals(0L to 0L, plans[0].attachmentCount to plans[0].standardCount)
        assertNull(plans[1].unit_title)
        assertEquals(1L to 1L, plans[1].attachmentCount to plans[1].standardCount)

        // After invalidateAfter on the day's own date, that day's lastUpdate reads as zero
        // milliseconds, so the given date itself is included.
        db.dayQueries.invalidateAfter(ChalkDate.wrap(date))
        assertEquals(0L, db.dayQueries.findByDate(ChalkDate.wrap(date)).executeAsOne().lastUpdate.dateTime.unixMillisLong)
    }

    @Test
    fun dayServiceAnswersFromTheCacheWhileOffline() = runBlocking {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network makes the device look offline to ConnectivityObserver.
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        val api = DaysApi(TelrozoHttpClient("http://127.0.0.1:9/api/", "test"))

        // show returns a nullable day; the double bang fails the test if the cache yields none,
        // because offline any answer must come from the inserted rows.
        val day = DayService(ConnectivityObserver(context), db, api).show(date)!!

        assertEquals("Day A", day.rotationName)
        assertEquals("Bring maps", day.stickyNote.contents)
        // Titles are sorted before the comparison, so the order in which DayService lists plans
        // does not matter.
        assertEquals(listOf("Plan 11", "Plan 12"), day.lessonPlans.map { it.title }.sorted())
    }
}
