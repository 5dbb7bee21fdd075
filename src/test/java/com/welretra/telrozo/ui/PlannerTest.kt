package com.welretra.telrozo.ui

import android.app.Activity
import android.content.Context
import android.graphics.RectF
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.core.DateTimeFormats
import com.alamkanak.weekview.WeekView
import com.soywiz.klock.DateTime
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import com.welretra.android.shared.data.RatingPrompt
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.ui.components.OptionPicker
import com.welretra.telrozo.AppStartTest
import com.welretra.telrozo.HostedTelrozoApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.TeacherApp
import com.welretra.telrozo.shared.data.network.api.DaysApi
import com.welretra.telrozo.ui.planner.PlannerFragment
import com.welretra.telrozo.ui.planner.day.DayFragment
import com.welretra.telrozo.ui.planner.editschedule.EditScheduleActivity
import com.welretra.telrozo.ui.timetable.edit_class.EditClassActivity
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.wdullaer.materialdatetimepicker.R as PickerR

/** Visible texts under a view, depth first. */
internal fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Clicks the visible view showing [text], or an empty one hinting it (or its nearest clickable parent). */
internal fun View.click(text: String) {
    fun find(v: View): View? = if (v.visibility != View.VISIBLE) null else if (v is TextView && (v.text.ifEmpty { v.hint ?: "" }).toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    var view = checkNotNull(find(this)) { "No \"$text\" in ${texts()}" }
    while (!view.isClickable) view = view.parent as View
    view.performClick()
}

/** The texts a view draws (under native graphics: the week views' event blocks), run by run. */
internal fun View.drawnText(): String {
    val drawn = StringBuilder()
    draw(object : Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) {
        override fun drawTextRun(text: CharSequence, start: Int, end: Int, cs: Int, ce: Int, x: Float, y: Float, rtl: Boolean, p: Paint) { drawn.append(text, start, end) }
    })
    return drawn.toString()
}

/** The page the planner shows. */
internal inline fun <reified T> PlannerFragment.page(): T = childFragmentManager.fragments.filterIsInstance<T>().first { (it as androidx.fragment.app.Fragment).isMenuVisible }

/** The day planner on a phone, from the app's start with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedTelrozoApplication::class, shadows = [AppStartTest.PlayServicesPresent::class])
class PlannerTest {
    private val app = TeacherApp()
    private lateinit var main: MainActivity

    @After
    fun stop() = app.stop()

    /** A weekday two or more days ahead. */
    private val date: LocalDate = generateSequence(app.today.plusDays(2)) { it.plusDays(1) }.first { it.dayOfWeek <= 5 }

    private val planner get() = main.fragment as PlannerFragment
    private val day get() = planner.page<DayFragment>()
    private fun dayTexts() = day.binding.recyclerView.texts()
    private fun serverDay() = runBlocking { app.koin.get<DaysApi>().show(DateTime(date.year, date.monthOfYear, date.dayOfMonth)) }

    /** Starts the app and jumps to [date] through the toolbar title's date picker. */
    private fun openDay(rotation: Int = 1, sections: List<String> = listOf("A")) {
        app.signUp()
        app.semester(rotation, sections = sections)
        main = app.start(MainActivity::class.java)
        main.findViewById<View>(R.id.toolbarTitle).performClick()
        app.idle()
        main.supportFragmentManager.fragments.filterIsInstance<DatePickerDialog>().single()
            .onDayOfMonthSelected(date.year, date.monthOfYear - 1, date.dayOfMonth)
        val title = main.findViewById<TextView>(R.id.toolbarTitle)
        assertTrue(app.waitFor { title.text.toString() == date.toString(DateTimeFormats.dayMonthFormat) && dayTexts().any { it.startsWith("Geography") } })
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun jumpToADateShowsThatDaysLessons() {
        openDay()
        assertTrue(dayTexts().containsAll(listOf("08:00 AM – 08:45 AM", "Geography - A")))
    }

    @Test
    fun offDayRefusesAnEmptyNameThenIsMade() {
        openDay()
        shadowOf(main).clickMenuItem(R.id.pb_new_offday)
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.idle()
        assertEquals(main.getString(R.string.message_required_error), latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        val input = ShadowDialog.getShownDialogs().let { it[it.size - 2] } as AlertDialog
        input.findViewById<EditText>(R.id.off_day_name_edit_text)!!.setText("Field trip")
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(app.waitFor { "Field trip" in dayTexts() })
        assertEquals("Field trip", serverDay().offDay?.name)
    }

    @Test
    fun stickyNoteIsSavedAndHandsScrollingToTheList() {
        openDay()
        val note = day.requireView().findViewById<EditText>(R.id.noteContent)
        note.setText("Bring the maps")
        assertTrue(app.waitFor { serverDay().stickyNote.contents == "Bring the maps" })

        val asked = mutableListOf<Boolean>()
        day.binding.recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onRequestDisallowInterceptTouchEvent(disallow: Boolean) { asked += disallow }
        })
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 11f, MotionEvent.ACTION_MOVE to 13f).forEach { (action, y) ->
            note.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5f, y, 0))
        }
        // The note keeps the gesture at first; dragging down a note that can't scroll hands it to the list.
        assertEquals(listOf(true, false), asked)
    }

    @Test
    fun rotationPickerChangesTheDaysLessons() {
        openDay(rotation = 2, sections = listOf("A", "B"))
        for ((pick, section) in listOf("Day 2" to "Geography - B", "Day 1" to "Geography - A")) {
            shadowOf(main).clickMenuItem(R.id.pb_rotation)
            app.idle()
            planner.childFragmentManager.fragments.filterIsInstance<OptionPicker.PickerFragment>().last().requireView().click(pick)
            assertTrue(app.waitFor { section in dayTexts() })
        }
    }

    /** Opens the EditClassActivity that [from] started, sets a time through the row [timeRow] and saves; [from] gets the result. */
    private fun editClass(from: Activity, timeRow: String, time: Timepoint?) {
        val request = shadowOf(from).nextStartedActivityForResult.intent
        val editor = app.launch(request) as EditClassActivity
        editor.findViewById<View>(android.R.id.content).click(timeRow)
        app.idle()
        val picker = editor.supportFragmentManager.fragments.filterIsInstance<TimePickerDialog>().single().requireView()
        time?.let { picker.findViewById<RadialPickerLayout>(PickerR.id.mdtp_time_picker).setTime(it) }
        picker.findViewById<View>(PickerR.id.mdtp_ok).performClick()
        shadowOf(editor).clickMenuItem(R.id.save)
        app.idle()
        shadowOf(from).receiveResult(request, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun editingTheDaysScheduleChangesTheDay() {
        openDay()
        shadowOf(main).clickMenuItem(R.id.pb_edit_schedule)
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val schedule = app.launch(request) as EditScheduleActivity
        val week = schedule.findViewById<WeekView>(R.id.weekView)
        assertTrue(app.waitFor { week.visibility == View.VISIBLE })
        assertEquals(schedule.getString(R.string.edit_schedule_label_name), schedule.supportActionBar!!.title)
        // A new period at the start the picker offers (9:30), ending after the section's usual 45 minutes.
        schedule.findViewById<View>(R.id.addClassButton).performClick()
        editClass(schedule, main.getString(R.string.edit_class_hint_start_time), null)
        assertEquals(2, "Geography - A".toRegex().findAll(week.drawnText()).count()) // each period drawn once; the day header prints the date
        // The 8:00 period now ends at 9:00.
        week.eventClickListener!!.onEventClick(week.monthChangeListener!!.onMonthChange(date.year, date.monthOfYear).first(), RectF())
        editClass(schedule, main.getString(R.string.class_time_range_end, "8:45 AM"), Timepoint(9, 0))
        shadowOf(schedule).clickMenuItem(R.id.action_save_changes)
        assertTrue(app.waitFor { schedule.isFinishing })
        shadowOf(main).receiveResult(request, shadowOf(schedule).resultCode, null)
        assertTrue(app.waitFor { "08:00 AM – 09:00 AM" in dayTexts() })
        day.binding.recyclerView.scrollToPosition(2) // the new period's card is below the first
        assertTrue(app.waitFor { "09:30 AM – 10:15 AM" in dayTexts() })
    }

    @Test
    fun ratingRowFollowsThePromptsStateAndButtons() {
        openDay()
        val prompt = app.koin.get<RatingPrompt>()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rating_prompt", Context.MODE_PRIVATE)
        fun launchWhenDue() { // the fifth launch, three days after the first
            prefs.edit().putInt("launches", 4).putLong("first_launch", System.currentTimeMillis() - 3 * 86_400_000L).commit()
            prompt.trackLaunch()
        }
        fun opened() = shadowOf(main).nextStartedActivity.run { "$`package` $dataString" } // the latest
        val question = main.getString(R.string.cs_rating_prompt_label_initial_question, main.getString(R.string.app_name))
        val yes = main.getString(R.string.cs_rating_prompt_action_yes)
        val list = day.binding.recyclerView
        launchWhenDue()
        assertFalse(app.waitFor(1) { question in dayTexts() }) // asked only on coming back from a lesson
        list.click("Geography - A")
        // The lesson screen covers the planner, then hands back its plan.
        val lesson = shadowOf(main).nextStartedActivityForResult.intent
        app.controller(main).pause().stop().restart()
        shadowOf(main).receiveResult(lesson, Activity.RESULT_OK, lesson)
        app.controller(main).resume()
        assertTrue(app.waitFor { question in dayTexts() && "Geography - A" in dayTexts() })

        list.click(main.getString(R.string.cs_rating_prompt_action_not_really))
        assertTrue(app.waitFor { main.getString(R.string.cs_rating_prompt_label_feedback) in dayTexts() })
        list.click(main.getString(R.string.cs_rating_prompt_action_later))
        assertTrue(app.waitFor { yes !in dayTexts() })
        prompt.trackLaunch() // postponed: the count starts again
        assertFalse(app.waitFor(1) { question in dayTexts() })

        launchWhenDue()
        assertTrue(app.waitFor { question in dayTexts() })
        list.click(yes)
        assertTrue(app.waitFor { main.getString(R.string.cs_rating_prompt_label_rate) in dayTexts() })
        list.click(yes)
        assertEquals("com.android.vending https://play.google.com/store/apps/details?id=${main.packageName}", opened())
        launchWhenDue() // rated: not asked again
        assertFalse(app.waitFor(1) { question in dayTexts() })

        prefs.edit().remove("done").commit()
        launchWhenDue()
        assertTrue(app.waitFor { question in dayTexts() })
        list.click(main.getString(R.string.cs_rating_prompt_action_not_really))
        assertTrue(app.waitFor { main.getString(R.string.cs_rating_prompt_label_feedback) in dayTexts() })
        list.click(yes)
        assertEquals("null ${main.getString(R.string.api_base_url)}/auth/powerschool_helpdesk.json?auth_token=${app.koin.get<Session>().authToken}", opened())
        assertTrue(app.waitFor { yes !in dayTexts() })
    }
}
