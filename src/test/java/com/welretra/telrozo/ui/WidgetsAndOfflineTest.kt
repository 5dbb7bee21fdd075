/*
 * Two Robolectric tests on the default device configuration, each with its own TeacherApp that is
 * stopped afterwards. The first saves a one-minute period for today through SchedulesApi and adds
 * a next-up widget through the shadow AppWidgetManager. It then runs the widget's enqueued job by
 * hand and reads the class name and countdown from the widget's views. The second starts
 * MainActivity and waits for the day page's first refresh. It then stops the backend and drops the
 * network, and checks the offline banner, the drawer items and a pull-to-refresh that ends without
 * any dialog.
 */
package com.welretra.telrozo.ui

import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.Chronometer
import android.widget.TextView
import androidx.core.app.JobIntentService
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.result.toEpochValue
import com.google.android.material.navigation.NavigationView
import com.welretra.telrozo.AppStartTest
import com.welretra.telrozo.HostedTelrozoApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.TeacherApp
import com.welretra.telrozo.shared.data.network.api.SchedulesApi
import com.welretra.telrozo.shared.data.network.models.Period
import com.welretra.telrozo.ui.planner.day.DayFragment
import com.welretra.telrozo.ui.widgets.NextUpWidgetProvider
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The home-screen widgets and offline mode, with the app started as a phone starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedTelrozoApplication::class, shadows = [AppStartTest.PlayServicesPresent::class])
class WidgetsAndOfflineTest {
    private val app = TeacherApp()
    /**
     * A getter, so each use asks Robolectric for the current application instead of holding one
     * captured when the instance was built.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = app.stop()

    @Test
    fun nextUpWidgetShowsTheClassComingTodayWithItsCountdown() {
        app.signUp()
        val section = app.semester().sections.first()
        val start = LocalTime.now().plusMinutes(2)
        // Times are cut to whole minutes, e.g. now 10:03:27 gives start 10:05:27 and a period of
        // "10:05" to "10:06", still in the future when the widget renders.
        val period = Period(section.id, 0, start.toString("HH:mm"), start.plusMinutes(1).toString("HH:mm"))
        // runBlocking makes the period exist before the widget is added and its job runs.
        runBlocking { app.koin.get<SchedulesApi>().create(app.today.toEpochValue(), listOf(period)) }

        // The launcher adds the widget (the provider's update), then the job scheduler runs the work it enqueued.
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        val id = widgets.createWidget(NextUpWidgetProvider::class.java, R.layout.widget_next_up)
        // getPendingJob returns null if nothing was scheduled under JOB_ID, so the !! below fails
        // the test at that point.
        val job = context.getSystemService(JobScheduler::class.java).getPendingJob(NextUpWidgetProvider.NextUpWidgetService.JOB_ID)
        // The job's service class is loaded by name and built as a JobIntentService through
        // Robolectric, so its work can be run here, on this thread.
        val service = Robolectric.buildService(Class.forName(job!!.service.className).asSubclass(JobIntentService::class.java)).create().get()
        // onHandleWork is protected, so it is invoked by reflection with an empty Intent; the
        // widget's work finishes before its views are read.
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(service, Intent())

        // The view is built from the widget's latest RemoteViews, so it reflects the work just
        // run.
        val widget = widgets.getViewFor(id)
        assertEquals("Next up", widget.findViewById<TextView>(R.id.widget_next_up_msg).text.toString())
        assertEquals("Geography - A", widget.findViewById<TextView>(R.id.widget_next_up_class_name).text.toString())
        val countdown = widget.findViewById<Chronometer>(R.id.widget_next_up_time_countdown)
        assertEquals("Starts in %s", countdown.format)
        // The time left to the start, counting down (the format shows once the chronometer ticks on a shown window).
        assertTrue(countdown.text.toString(), countdown.text.matches(Regex("(Starts in )?0[0-2]:\\d\\d")))
    }

    @Test
    fun appGoingOfflineShowsTheBannerDisablesNetworkItemsAndServesTheDayFromTheCache() {
        app.signUp()
        app.semester()
        val main = app.start(MainActivity::class.java)
        // The day pages are child fragments of MainActivity's fragments; the resumed DayFragment
        // is taken as today's, and first() throws if none is resumed.
        val today = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<DayFragment>().first { it.isResumed }
        val refresh = today.binding.swipeRefresh
        // The first load must end before the app goes offline; check throws IllegalStateException
        // if waitFor gives false.
        check(app.waitFor { !refresh.isRefreshing })

        // The backend is stopped first so no reply can arrive. Then the active network is cleared
        // and CONNECTIVITY_ACTION is broadcast so receivers see the loss, and idle() runs before
        // the views are checked.
        app.backend.stop()
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        app.idle()

        // findViewsWithText searches the whole window and matches a case-insensitive substring;
        // exactly one match is required.
        val shown = ArrayList<View>().also { main.window.decorView.findViewsWithText(it, "You are offline.", View.FIND_VIEWS_WITH_TEXT) }
        assertEquals(1, shown.size)
        val drawer = main.findViewById<NavigationView>(R.id.navigation).menu
        // The || makes the assertion fail if either subjects or settings is still enabled, while
        // the planner item must stay enabled.
        assertFalse(drawer.findItem(R.id.nav_subjects).isEnabled || drawer.findItem(R.id.nav_settings).isEnabled)
        assertTrue(drawer.findItem(R.id.nav_planner).isEnabled)

        // Pulled to refresh: offline, the day comes from the cache and not from the (stopped) backend.
        refresh.isRefreshing = true
        // SwipeRefreshLayout has no public way to fire its listener, so the non-public mListener
        // field is read by reflection and onRefresh is called, as after a user pull.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        assertTrue(app.waitFor { !refresh.isRefreshing })
        // Robolectric clears this between tests, so null means no dialog appeared during this
        // test.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
