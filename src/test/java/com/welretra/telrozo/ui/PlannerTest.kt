package com.welretra.telrozo.ui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.core.DateTimeFormats
import com.soywiz.klock.DateTime
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.welretra.android.shared.ui.components.OptionPicker
import com.welretra.telrozo.AppStartTest
import com.welretra.telrozo.HostedTelrozoApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.TeacherApp
import com.welretra.telrozo.shared.data.network.api.DaysApi
import com.welretra.telrozo.ui.planner.PlannerFragment
import com.welretra.telrozo.ui.planner.day.DayFragment
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Visible texts under a view, depth first. */
internal fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Clicks the visible view showing [text] (or its nearest clickable parent). */
internal fun View.click(text: String) {
    fun find(v: View): View? = if (v.visibility != View.VISIBLE) null else if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    var view = checkNotNull(find(this)) { "No \"$text\" in ${texts()}" }
    while (!view.isClickable) view = view.parent as View
    view.performClick()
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
}
