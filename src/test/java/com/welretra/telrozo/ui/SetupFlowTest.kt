/*
 * Walks a new account through the setup screens with Robolectric: sign-up from the login screen,
 * the first semester's pager, the setup host's subject and timetable steps, the walkthrough's
 * completion screen, and the read-only notice. Pagers move through tap, which clicks and then
 * advances the main looper's clock so the slide ends before the current page is checked.
 * Validation failures are read from the snackbar's text view. Results of child activities are
 * handed back by hand through the shadows or onActivityResult. Stored state is checked through the
 * APIs in the helper's Koin container.
 */
package com.welretra.telrozo.ui

import android.app.Activity
import android.view.View
import androidx.core.view.allViews
import android.widget.TextView
import com.welretra.android.shared.ui.login.LoginActivity
import com.welretra.telrozo.AppStartTest
import com.welretra.telrozo.HostedTelrozoApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.TeacherApp
import com.welretra.telrozo.ui.setup.semester.SetupSemesterActivity
import com.welretra.telrozo.ui.setup.signup.SignupActivity
import androidx.appcompat.app.AppCompatActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.welretra.android.shared.data.network.SemesterApi
import com.welretra.telrozo.ui.setup.host.SetupHostActivity
import org.joda.time.LocalDate
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.welretra.android.shared.data.models.Semester
import com.welretra.telrozo.ui.subjects.list.SubjectListFragment
import com.welretra.telrozo.ui.timetable.TimetableFragment
import com.welretra.telrozo.ui.timetable.edit_class.EditClassActivity
import org.junit.Assert.assertTrue
import androidx.recyclerview.widget.RecyclerView
import com.welretra.android.shared.data.models.NewSubject
import com.welretra.android.shared.data.services.SubjectService
import com.welretra.android.shared.ui.components.OptionPicker
import kotlinx.coroutines.runBlocking
import com.welretra.telrozo.data.network.TelrozoUserSettingsApi
import com.welretra.telrozo.ui.components.ReadOnlyActivity
import com.welretra.telrozo.ui.setup.SetupCompletionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A new account's way from the splash screen through sign-up and setup to the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedTelrozoApplication::class, shadows = [AppStartTest.PlayServicesPresent::class])
class SetupFlowTest {
    /**
     * JUnit makes a new helper for each test, and stop runs after each test.
     */
    private val app = TeacherApp()

    @After
    fun stop() = app.stop()

    /**
     * Returns null while no snackbar is on screen, because findViewById then finds nothing.
     */
    private fun snackbarText(activity: Activity) =
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /** Taps the view and lets the pager's 500 ms slide run. */
    private fun tap(view: View) {
        view.performClick()
        // 700 ms covers the 500 ms slide with time to spare.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
    }

    @Test
    fun signUpRefusesAMalformedEmailOnItsPageThenCreatesTheAccount() {
        val login = app.start(LoginActivity::class.java)
        login.findViewById<View>(com.welretra.android.R.id.emailButton).performClick()
        val signup = app.follow(login, SignupActivity::class.java)
        val pager = signup.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        val fab = signup.findViewById<View>(R.id.fab)

        // A malformed address. idle lets the input's listeners run before the FAB is tapped.
        signup.findViewById<TextView>(R.id.email_input).text = "ada@"
        app.idle()
        tap(fab)
        assertEquals(signup.getString(R.string.onboarding_fill_email), snackbarText(signup))
        // The refusal keeps the pager on the email page, index 0.
        assertEquals(0, pager.currentItem)

        signup.findViewById<TextView>(R.id.email_input).text = "ada@example.com"
        // Each tap moves the pager one page, and the field on the new page is then filled. Page 0
        // taps to 1 and fills name_input, and so on until page 3 taps to 4 and fills note_input.
        // The tap after the loop reaches page 5.
        listOf(R.id.name_input to "Ada", R.id.phone_input to "Lovelace", R.id.address_input to "secret1", R.id.note_input to "secret1")
            .forEachIndexed { page, (field, text) ->
                app.idle(); tap(fab)
                assertEquals(page + 1, pager.currentItem)
                signup.findViewById<TextView>(field).text = text
            }
        app.idle(); tap(fab)
        assertEquals(5, pager.currentItem)

        val create = signup.findViewById<View>(R.id.createSemesterButton)
        // Create stays disabled until the terms box is checked.
        assertEquals(false, create.isEnabled)
        signup.findViewById<View>(R.id.termsCheckBox).performClick()
        create.performClick()
        // follow fails unless the signup activity started SetupSemesterActivity.
        app.follow(signup, SetupSemesterActivity::class.java)
    }

    /** Picks a date in the DatePickerDialog that [field] opens, and confirms it. */
    private fun pickDate(activity: AppCompatActivity, field: View, date: LocalDate) {
        field.performClick()
        app.idle()
        // last takes the most recently added picker when more than one is present.
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<DatePickerDialog>().last()
        // The picker takes a zero-based month, which is why 1 is subtracted: September, month 9 in
        // Joda, is passed as 8.
        picker.onDayOfMonthSelected(date.year, date.monthOfYear - 1, date.dayOfMonth)
        picker.dialog!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        app.idle()
    }

    @Test
    fun theFirstSemesterRefusesAnEndDateBeforeItsStartThenIsCreated() {
        app.signUp()
        val setup = app.start(SetupSemesterActivity::class.java)
        val pager = setup.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        val fab = setup.findViewById<View>(R.id.fab)
        // The name is on page 0. The tap moves the pager to the dates page, index 1.
        setup.findViewById<TextView>(R.id.name).text = "2026-27"
        app.idle(); tap(fab)
        assertEquals(1, pager.currentItem)

        val start = setup.findViewById<TextView>(R.id.date_value)
        val end = setup.findViewById<TextView>(R.id.text_folder_path)
        pickDate(setup, start, LocalDate(2026, 9, 1))
        pickDate(setup, end, LocalDate(2026, 8, 1))
        // Both fields show the picked dates, with the end a month before the start. The order is
        // only checked on the next tap.
        assertEquals("2026-09-01" to "2026-08-01", start.text.toString() to end.text.toString())
        tap(fab)
        assertEquals(setup.getString(R.string.setup_date_order_invalid), snackbarText(setup))
        // The order error keeps the pager on the dates page.
        assertEquals(1, pager.currentItem)

        pickDate(setup, end, LocalDate(2027, 6, 30))
        // With a valid end date, three taps take the pager from page 1 to page 4, where the create
        // button is.
        repeat(3) { tap(fab) }
        assertEquals(4, pager.currentItem)
        setup.findViewById<View>(R.id.createSubjectButton).performClick()
        app.follow(setup, SetupHostActivity::class.java)
        // The backend holds exactly one semester, with the typed name, the picked dates and
        // daysWorking 62.
        val semester = app.koin.get<SemesterApi>().index().blockingFirst().body()!!.single()
        assertEquals(listOf("2026-27", LocalDate(2026, 9, 1), LocalDate(2027, 6, 30), 62),
            listOf(semester.name, semester.startDate, semester.endDate, semester.daysWorking))
    }

    private fun snackbarAction(activity: Activity) = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)

    @Test
    fun aSubjectAddedInSetupShowsWithItsSectionThenSetupGoesOnToTheTimetable() {
        app.signUp()
        // Making the semester through the API skips the semester pager, so the host opens on its
        // later steps.
        app.koin.get<SemesterApi>().create(Semester(name = "2026-27", startDate = app.today, endDate = app.today.plusDays(200), daysWorking = 62))
            .blockingFirst()
        val setup = app.start(SetupHostActivity::class.java)
        val subjects = setup.supportFragmentManager.fragments.filterIsInstance<SubjectListFragment>().single()
        app.waitFor { setup.findViewById<View>(R.id.addSubjectButton).isShown }

        setup.findViewById<View>(R.id.addSubjectButton).performClick()
        // Adding a subject shows the undo snackbar. By then the view model lists the new subject,
        // which comes with one section.
        assertTrue(app.waitFor { snackbarText(setup) == setup.getString(R.string.message_undo_light) })
        val created = subjects.viewModel.state.subjects.single()
        assertEquals(1, created.sections.size)

        // The snackbar's action moves setup on. This is checked by a TimetableFragment being
        // present.
        snackbarAction(setup).performClick()
        app.idle()
        assertTrue(setup.supportFragmentManager.fragments.any { it is TimetableFragment })
    }

    @Test
    fun aClassAddedInSetupIsSavedOnEachDayAndAfterFinishingTheNextLoginOpensTheMainScreen() {
        app.signUp()
        // The semester as its setup screen makes it (Weekly, Monday to Saturday: six days), and a subject.
        val semester = app.koin.get<SemesterApi>().create(Semester(name = "2026-27", startDate = app.today,
            endDate = app.today.plusDays(200), daysWorking = 63, rotation = 0)).blockingFirst().body()!!
        // The semester has a single subject.
        runBlocking { app.koin.get<SubjectService>().create(NewSubject(name = "Geography", color = "3366cc", semesterId = semester.id)) }
        val setup = app.start(SetupHostActivity::class.java)
        val timetable = setup.supportFragmentManager.fragments.filterIsInstance<TimetableFragment>().single()
        // Waits until the presenter holds the semester before a class is added.
        assertTrue(app.waitFor { timetable.presenter.getCurrentSemester() != null })

        setup.findViewById<View>(R.id.addClassButton).performClick()
        val edit = app.follow(setup, EditClassActivity::class.java)
        edit.findViewById<View>(android.R.id.content).click(edit.getString(R.string.edit_class_hint_days)); app.idle()
        // The days picker is the single OptionPicker fragment. Its rows are labelled "Week 1, day
        // 1" to "Week 1, day 6", and each row is scrolled into view before it is clicked.
        val days = edit.supportFragmentManager.fragments.filterIsInstance<OptionPicker.PickerFragment>().single().requireView()
        (1..6).forEach { days.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(it - 1); app.idle(); days.click("Week 1, day $it") }
        // The only section is chosen already. ToolbarTextViewsBinding's start and end times are the views with ids
        // daysTaught and startTime.
        listOf(R.id.daysTaught, R.id.startTime).forEach { time ->
            edit.findViewById<View>(time).performClick(); app.idle()
            val picker = edit.supportFragmentManager.fragments.filterIsInstance<TimePickerDialog>().last()
            // OK accepts the picker's preset time.
            picker.dialog!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick(); app.idle()
        }
        shadowOf(edit).clickMenuItem(R.id.save)
        // The save finishes the editor. Its result is then passed to the timetable with request
        // code 1.
        assertTrue(app.waitFor { edit.isFinishing })
        timetable.onActivityResult(1, Activity.RESULT_OK, shadowOf(edit).resultIntent)
        // Six schedules with one period each: the class was stored on every chosen day.
        assertTrue(app.waitFor {
            app.koin.get<SemesterApi>().index().blockingFirst().body()!!.single().schedules.map { it.periods.size } == List(6) { 1 }
        })

        // Once a class exists, the snackbar offers home_empty_state_action, and that action opens
        // MainActivity.
        assertTrue(app.waitFor { snackbarAction(setup)?.text == setup.getString(R.string.home_empty_state_action) })
        snackbarAction(setup).performClick()
        val main = app.follow(setup, MainActivity::class.java)
        // MainActivity is opened with the setup extra set to true.
        assertTrue(main.intent.getBooleanExtra("setup", false))
        app.start(MainActivity::class.java) // the next start logs in again with the saved session
    }

    @Test
    fun theFirstLessonEditedInTheWalkthroughCompletesSetupAndSavesTheFlag() {
        app.signUp()
        app.semester(daysWorking = 127, walkthroughDone = false) // today has a lesson, whatever the weekday
        val main = app.start(MainActivity::class.java)
        // Returns the lesson activity opened from the day planner's card. The test edits its title
        // there.
        val lesson = app.openLessonCard(main)
        lesson.findViewById<TextView>(R.id.lessonTitle).text = "Maps"
        // Back finishes the lesson with its result, which is then handed to main by hand.
        lesson.onBackPressed()
        assertTrue(app.waitFor { lesson.isFinishing })
        shadowOf(main).receiveResult(lesson.intent, Activity.RESULT_OK, shadowOf(lesson).resultIntent)

        // After that result, main opens the completion screen, and the walkthrough flag is
        // expected in the stored settings.
        val completion = app.follow(main, SetupCompletionActivity::class.java)
        assertTrue(app.waitFor { app.koin.get<TelrozoUserSettingsApi>().index().blockingFirst().body()!!.androidWalkthrough })
        completion.findViewById<View>(R.id.tweetButton).performClick()
        // The button starts an activity whose data is the URL string resource named in the
        // assertion.
        assertEquals(completion.getString(R.string.twitter_url), shadowOf(completion).nextStartedActivity.data.toString())
    }

    @Test
    fun aReadOnlyAccountIsToldSoOnTheMainScreen() {
        app.signUp()
        app.semester()
        // The read-only feature is set before MainActivity starts, so the first load sees it.
        app.backend.setFeature("ada@example.com", "read-only", true)
        val notice = app.follow(app.start(MainActivity::class.java), ReadOnlyActivity::class.java)
        val shown = listOf(R.string.readonly_label_title, R.string.readonly_label_subtitle, R.string.readonly_label_description)
            .map { notice.getString(it) }
        // Only text views that are shown count, so a hidden view that carries a label does not
        // pass the check.
        val texts = notice.window.decorView.allViews.filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.toList()
        assertTrue(texts.containsAll(shown))
    }
}
