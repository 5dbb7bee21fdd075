/*
 * Drives the week planner end to end under Robolectric on the landscape large-screen qualifiers
 * set in @Config. The active network is made to look like wifi with internet, TeacherApp signs up
 * and creates a semester, and MainActivity is started. The test then checks the planner's layout
 * and tabs, waits for WeekView to draw the class, opens it in EditLessonActivity, and exports the
 * week as a PDF whose text it reads back. Each step depends on the state the previous one left.
 */
package com.welretra.telrozo.ui

import android.app.DownloadManager
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.alamkanak.weekview.WeekView
import com.welretra.telrozo.AppStartTest
import com.welretra.telrozo.HostedTelrozoApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.TeacherApp
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.ui.edit_lesson.EditLessonActivity
import com.welretra.telrozo.ui.planner.PlannerFragment
import com.welretra.telrozo.ui.planner.week.WeekFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.joda.time.LocalDate
import org.robolectric.shadows.ShadowNetworkCapabilities
import planner.weekpager.WeekPagerAdapter
import java.net.URL

/** The week planner: a large screen held sideways, on wifi. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedTelrozoApplication::class, shadows = [AppStartTest.PlayServicesPresent::class], qualifiers = "sw800dp-w1280dp-h800dp-land")
class WeekPlannerTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own TeacherApp,
     * which stop() releases afterwards.
     */
    private val app = TeacherApp()

    @After
    fun stop() = app.stop()

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun weekShowsItsLessonsOpensOneAndExportsThePdf() {
        val context = RuntimeEnvironment.getApplication()
        val network = context.getSystemService(ConnectivityManager::class.java)
        // Gives the active network wifi transport and internet capability before anything starts,
        // so the app begins on what reports as an online wifi connection.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        app.signUp()
        val subject = app.semester()
        val main = app.start(MainActivity::class.java)
        val planner = main.fragment as PlannerFragment
        // Checks that the qualifiers took effect: the planner must use its landscape pager with
        // the week adapter.
        assertEquals(R.id.viewPagerLandscape, planner.viewPager.id)
        assertTrue(planner.adapter is WeekPagerAdapter)
        assertEquals(listOf("Day", "Week"), (0 until main.tabs.tabCount).map { main.tabs.getTabAt(it)!!.text.toString() })
        // Index 1 is "Week" in the list just checked, so the week page must be the one selected on
        // start.
        assertEquals(1, main.tabs.selectedTabPosition)

        val week = planner.page<WeekFragment>()
        val weekView = week.requireView().findViewById<WeekView>(R.id.weekView)
        // Each weekday's class is drawn once.
        assertTrue(app.waitFor { "Geography - A".toRegex().findAll(weekView.drawnText()).count() == 5 })
        // week.date is parsed once its '/' separators become '-'. The raw value is reused
        // unchanged in the export path further down.
        val monday = LocalDate.parse(week.date.replace('/', '-')).plusDays(1) // the week starts on Sunday
        // Calls the listener directly for the Monday's year and month and takes the first event it
        // returns, which must be the class.
        val event = weekView.monthChangeListener!!.onMonthChange(monday.year, monday.monthOfYear).first()
        assertEquals("Geography - A", event.name)

        // The click goes straight to the listener with an empty RectF, because no real touch is
        // made; the activity it starts is then followed.
        weekView.eventClickListener!!.onEventClick(event, RectF())
        val lesson = app.follow(main, EditLessonActivity::class.java)
        // The lesson sent in the "lesson_plan" extra must belong to the semester's section;
        // single() fails if the semester has more than one.
        assertEquals(subject.sections.single().id, lesson.intent.getParcelableExtra<SimpleLessonParcel>("lesson_plan")!!.sectionId)
        // A null plan id counts as 0, so this waits until the presenter holds a plan with a
        // positive id.
        assertTrue(app.waitFor { (lesson.presenter.currentPlan.id ?: 0) > 0 })
        assertTrue(lesson.window.decorView.texts().contains("08:00 AM - 08:45 AM")) // the loaded lesson keeps its time

        shadowOf(main).clickMenuItem(R.id.action_export)
        // The export must have been queued with DownloadManager; index 0 is the first request the
        // shadow recorded.
        val request = shadowOf(shadowOf(context.getSystemService(DownloadManager::class.java)).getRequest(0))
        // substringBefore('?') drops any query string, so only the path built from week.date is
        // compared.
        assertEquals("http://127.0.0.1:38080/export/telrozo/week/${week.date}.pdf", request.uri.toString().substringBefore('?'))
        // The file is fetched directly, with the auth-token header copied from the queued request;
        // first() throws if the request has no such header.
        val pdf = (URL(request.uri.toString()).openConnection()).apply { setRequestProperty("auth-token", request.requestHeaders.first { it.first == "auth-token" }.second) }
        // ISO-8859-1 maps every byte to one char, so any PDF bytes decode and the ASCII label can
        // be searched in them.
        assertTrue(pdf.getInputStream().readBytes().toString(Charsets.ISO_8859_1).contains("Geography - A"))
    }
}
