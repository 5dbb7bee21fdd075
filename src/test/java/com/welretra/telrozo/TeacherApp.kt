/*
 * A harness that starts the backend server as soon as it is built, so every instance must end with
 * stop. Activities are opened only through launch, which records each controller; controller looks
 * them up, and stop closes them newest first. Waiting is done by polling: waitFor alternates
 * idling the main looper with short sleeps, so replies from background network threads can be
 * delivered.
 */
package com.welretra.telrozo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.welretra.android.shared.data.authentication.UserAuthenticator
import com.welretra.android.shared.data.authentication.UserAuthenticator.LoginMethod
import com.welretra.android.shared.data.models.NewSection
import com.welretra.android.shared.data.models.NewSubject
import com.welretra.android.shared.data.models.Period
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.models.TelrozoUserSettings
import com.welretra.android.shared.data.network.SemesterApi
import com.welretra.android.shared.data.network.SetupApi
import com.welretra.android.shared.data.services.SubjectService
import com.welretra.stubs.backend.BackendServer
import com.welretra.telrozo.data.network.TelrozoUserSettingsApi
import com.welretra.telrozo.ui.MainActivity
import com.welretra.telrozo.ui.edit_lesson.EditLessonActivity
import com.welretra.telrozo.ui.login.SplashActivity
import com.welretra.telrozo.ui.planner.PlannerFragment
import com.welretra.telrozo.ui.planner.day.DayFragment
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/**
 * Test fixture: the backend stand-in in-process, a teacher's account made on it through the app's own APIs and
 * authenticator (so the session is saved as after a login), and the app started from SplashActivity as a phone
 * starts it, following each activity that it starts. Tests use it with the app's Robolectric host.
 */
class TeacherApp {
    val backend: BackendServer = BackendServer.start(BackendServer.DEFAULT_PORT)
    /**
     * A getter, so each read returns the Koin context of the application that is currently
     * running.
     */
    val koin get() = GlobalContext.get()
    /**
     * Read once at construction; the semester's dates are placed around this value.
     */
    val today: LocalDate = LocalDate.now()
    private val screens = mutableListOf<ActivityController<Activity>>()

    /** An account made and logged in; the app's session now holds it. */
    fun signUp(email: String = "ada@example.com", password: String = "secret1") {
        val request = SetupApi.CreateUserRequest("telrozo", "teacher", "", email, password, password, "Ada", "Lovelace")
        // check throws IllegalStateException if the server refuses the account, before any login
        // is tried.
        check(koin.get<SetupApi>().createUser(request).blockingFirst().isSuccessful)
        // blockingLast blocks until the authenticator's stream completes, then returns its last
        // value.
        koin.get<UserAuthenticator>().authenticate(LoginMethod.EmailPassword(email, password)).blockingLast()
    }

    /**
     * A semester around today, Monday to Friday unless [daysWorking] (a bit per weekday from Sunday) says else, with a rotation of [rotation] days and one subject: section i meets
     * on rotation day i + 1, at 8:00 for 45 minutes. With [walkthroughDone], the app opens on MainActivity without its walkthrough.
     */
    fun semester(rotation: Int = 1, subject: String = "Geography", sections: List<String> = listOf("A"), daysWorking: Int = 62, walkthroughDone: Boolean = true): NewSubject = runBlocking {
        val semesterApi = koin.get<SemesterApi>()
        // daysWorking 62 is binary 0111110: bits 1 to 5 are set, Monday to Friday, with Sunday
        // (bit 0) and Saturday (bit 6) clear. The dates run from 60 days before today to 200 days
        // after.
        val semester = semesterApi.create(
            Semester(name = "This year", startDate = today.minusDays(60), endDate = today.plusDays(200), daysWorking = daysWorking, rotation = rotation)
        ).blockingFirst().body()!!
        val created = koin.get<SubjectService>().create(
            NewSubject(name = subject, color = "3366cc", semesterId = semester.id, sections = sections.map { NewSection(name = it) })
        )
        // Deals sections round-robin over the rotation days: with rotation 2 and sections A, B and
        // C, day 0 gets A and C and day 1 gets B, all at 8:00 to 8:45.
        val days = List(rotation) { day -> created.sections.filterIndexed { i, _ -> i % rotation == day }
            .map { Period(LocalTime(8, 0), LocalTime(8, 45), sectionId = it.id) } }
        // schedules holds one list of periods per rotation day, with index 0 being day 1.
        val timetable = Semester.SemesterUpdate(semester.id, semester.name, semester.startDate, semester.endDate, rotation, schedules = days)
        check(semesterApi.update(semester.id, timetable).blockingFirst().isSuccessful)
        if (walkthroughDone) check(koin.get<TelrozoUserSettingsApi>().update(TelrozoUserSettings(androidWalkthrough = true)).blockingFirst().isSuccessful)
        created
    }

    /** Launches SplashActivity and follows the activities that the app starts until [screen] opens. */
    fun <T : Activity> start(screen: Class<T>): T = follow(launch(Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)), screen)

    fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        // Recorded before setup, so a screen that throws while starting is still closed by stop.
        screens += controller
        val activity = controller.setup().get()
        // Runs main-thread work that is already posted; replies that come later need waitFor.
        idle()
        return activity
    }

    /** The controller of a screen this run opened, to take it through its lifecycle as a phone would. */
    fun controller(screen: Activity): ActivityController<Activity> = screens.first { it.get() === screen }

    /** Follows each activity started from [from] (waiting for the network) until [screen] opens. */
    fun <T : Activity> follow(from: Activity, screen: Class<T>): T {
        var activity = from
        // Returns at once when from is already the wanted screen.
        while (!screen.isInstance(activity)) {
            // Fails, naming the stuck screen, if it starts nothing within waitFor's default 10
            // seconds.
            check(waitFor { shadowOf(activity).peekNextStartedActivity() != null }) { "${activity.javaClass.simpleName} started nothing" }
            activity = launch(shadowOf(activity).nextStartedActivity)
        }
        // The cast holds because the loop only ends once isInstance is true.
        return screen.cast(activity)!!
    }

    /** Taps the lesson card of the day that [main]'s planner shows, and follows to the lesson's screen. */
    fun openLessonCard(main: MainActivity): EditLessonActivity {
        val planner = main.supportFragmentManager.fragments.filterIsInstance<PlannerFragment>().single()
        var card: View? = null
        // Polls until the DayFragment whose index argument equals the pager's current item has a
        // card view.
        check(waitFor {
            card = planner.childFragmentManager.fragments.filterIsInstance<DayFragment>()
                .firstOrNull { it.arguments?.getInt("index") == planner.viewPager.currentItem }?.view?.findViewById(R.id.card_view)
            card != null
        })
        card!!.performClick()
        return follow(main, EditLessonActivity::class.java)
    }

    /** Runs the main looper until [done] holds, or [seconds] pass; background calls answer meanwhile. */
    fun waitFor(seconds: Int = 10, done: () -> Boolean): Boolean {
        // seconds * 1000 is computed as an Int, then added as a Long: 10 gives a 10,000 ms
        // deadline.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return true
            // The 20 ms sleep gives background threads time to answer between idles.
            Thread.sleep(20)
        }
        // Returns false instead of throwing, so callers decide what to do; follow and
        // openLessonCard wrap it in check.
        return false
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Closes the screens this run opened, so that none lays out after the test, then stops the stand-in and the app. */
    fun stop() {
        // runCatching keeps one failing teardown from stopping the others or skipping the shutdown
        // of the server and the app.
        screens.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        backend.stop()
        // onTerminate on the hosted application stops Koin, ready for the next test.
        RuntimeEnvironment.getApplication().onTerminate()
    }
}
