/*
 * Shows the class periods of a semester's first schedule as events on a single day in a WeekView,
 * and lets the user add, edit and save them. The "date" extra is parsed into an instant that both
 * seeds the view model and fixes the one visible day. Each render rebuilds the shared events list
 * from state.semester, and onMonthChange hands that list to WeekView. Editor results come back
 * through onActivityResult into viewModel.setSemester. Saving goes through the view model, and
 * once state reports didSave the activity returns RESULT_OK and finishes.
 */
package com.welretra.telrozo.ui.planner.editschedule

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import app.binding.WeekViewProgressBinding
import app.core.DateTimeFormats
import app.base.MvRxActivity
import app.result.AppDialogs
import app.result.stringExtra
import app.result.toLocalDate
import editschedule.EditScheduleViewModel
import editschedule.EditScheduleViewState
import com.alamkanak.weekview.DateTimeInterpreter
import com.alamkanak.weekview.MonthLoader
import com.alamkanak.weekview.WeekView
import com.alamkanak.weekview.WeekViewEvent
import com.welretra.android.shared.data.date.DateFormats
import com.welretra.android.shared.data.models.Semester
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.planner.week.maxDate
import com.welretra.telrozo.ui.planner.week.minDate
import com.welretra.telrozo.ui.timetable.edit_class.EditClassActivity
import com.soywiz.klock.DateTime as Instant
import com.soywiz.klock.parse
import java.util.Calendar
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.LocalTime
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EditScheduleActivity : MvRxActivity<EditScheduleViewState>(), MonthLoader.MonthChangeListener, WeekView.EventClickListener {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { WeekViewProgressBinding.inflate(layoutInflater) }
    /**
     * The view model is built with the parsed date, so reaching the view model also reads the
     * "date" extra.
     */
    private val viewModelHolder: EditScheduleViewModel by viewModel<EditScheduleViewModel> { parametersOf(date) }
    private val date: Instant by stringExtra("date", transform = ServerDateParser)
    /**
     * Midnight of the requested day, which is the anchor for every event's times and for the
     * view's min and max date.
     */
    private val initialDate by lazy { date.toLocalDate().toDateTimeAtStartOfDay() }
    /**
     * Kept so that a later render with isSaving false can dismiss the same dialog.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Written only by showState and read by onMonthChange, so the two must stay in step.
     */
    private val events: MutableList<WeekViewEvent> = mutableListOf()

    override val viewModel: EditScheduleViewModel
        get() = viewModelHolder

    override fun render(newState: EditScheduleViewState) {
        showState(newState)
    }

    private fun openNewClassEditor(fab: View) {
        // Before a semester has loaded, the button does nothing. Request code 1 marks a new
        // period, though onActivityResult handles codes 1 and 2 alike.
        val semester = viewModel.state.semester ?: return
        startActivityForResult(Intent(this, EditClassActivity::class.java).putExtras(bundleOf(
                "new" to true,
                "semester" to semester,
                "single_day" to true)), 1)
    }

    fun showState(state: EditScheduleViewState) {
        // An error ends this render early: the dialog is shown, the error is cleared in the view
        // model, and the rest of this state is not drawn.
        state.error?.let {
            AppDialogs.showError(this, it, binding.content)
            viewModel.clearError()
            return
        }

        if (state.isSaving)
            // The dialog is indeterminate and not cancelable, so the user waits until a render
            // with isSaving false dismisses it.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.saving), true, false)
        else {
            progressDialog?.dismiss()
            progressDialog = null
        }

        if (state.didSave) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }

        binding.loadingView.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        binding.weekView.visibility = if (!state.isLoading) View.VISIBLE else View.GONE
        binding.addClassButton.visibility = if (!state.isLoading) View.VISIBLE else View.GONE

        // Until a semester arrives, only the loading and visibility toggles apply.
        val semester = state.semester ?: return
        // Clearing first keeps repeated renders from duplicating events, since onMonthChange hands
        // out this list's events.
        events.clear()
        // Only the first schedule is shown, and there must be at least one. Each period's index
        // becomes the event id, which onEventClick relies on.
        semester.schedules.first().periods.forEachIndexed { index, period ->
            val event = WeekViewEvent(
                    index.toLong(),
                    period.prettyName,
                    initialDate.withTime(period.startTime).toCalendar(Locale.US),
                    initialDate.withTime(period.endTime).toCalendar(Locale.US),
            ).apply {
                // The leading newline puts the time range on its own line below the period name.
                location = "\n${period.startTime.toString(DateTimeFormats.twelveHourFormat)} - ${period.endTime.toString(DateTimeFormats.twelveHourFormat)}"
                // period.color is hex without the "#". Forcing alpha to 255 makes the block
                // opaque, so "80FF0000" is drawn as solid red.
                color = ColorUtils.setAlphaComponent(Color.parseColor("#${period.color}"), 255)
            }
            events += event
        }
        binding.weekView.notifyDatasetChanged()

        // Scroll to half an hour before the earliest period, or 7:30 when there is none
        val hours = events.sortedBy { it.startTime.get(Calendar.HOUR_OF_DAY) }
        // For example, if the earliest period starts at 9:15, the hour is 9 and the view scrolls
        // to 8.5; with no events, 8 gives 7.5.
        val firstHour = hours.firstOrNull()?.startTime?.get(Calendar.HOUR_OF_DAY) ?: 8
        binding.weekView.goToHour(firstHour - 0.5)
    }

    override fun onEventClick(event: WeekViewEvent, eventRect: RectF) {
        val semester = viewModel.state.semester ?: return
        // The id is the period's index in the first schedule, set when the events are built, so it
        // maps straight back to that period.
        val index = event.id.toInt()
        // Request code 2 marks an edit. The period's index and day 0 are sent so the editor can
        // write the change back into the same slot.
        startActivityForResult(Intent(this, EditClassActivity::class.java).putExtras(bundleOf(
                "new" to false,
                "semester" to semester,
                "single_day" to true,
                "period" to semester.schedules.first().periods[index],
                "day" to 0,
                "period_index" to index)), 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1, 2 -> {
                // Only an OK result that carries a "semester" extra replaces the view model's
                // semester; a cancel or a missing extra leaves state as it is.
                val extras = data?.extras
                if (resultCode == Activity.RESULT_OK && extras != null && extras.containsKey("semester")) {
                    val semester = data?.getParcelableExtra<Semester>("semester")!!
                    viewModel.setSemester(semester)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Setting min and max date to the same day, with one visible day, keeps the user from
        // scrolling away from it.
        binding.weekView.setNumberOfVisibleDays(1)
        binding.weekView.minDate = initialDate.toCalendar(Locale.US)
        binding.weekView.maxDate = initialDate.toCalendar(Locale.US)
        binding.weekView.setMonthChangeListener(this)
        binding.weekView.setOnEventClickListener(this)
        binding.weekView.setDateTimeInterpreter(WeekDateInterpreter)
        binding.addClassButton.setOnClickListener { view -> openNewClassEditor(view) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_edit_schedule, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up leaves without saving.
            android.R.id.home -> finish()
            R.id.action_save_changes -> {
                // The outcome comes back through render as isSaving, then didSave or error.
                viewModel.saveSchedule()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * WeekView keeps the answers for three months, so each month gets only its own events; min and
     * max date pin the view to one day, and every event is placed on that day.
     */
    override fun onMonthChange(newYear: Int, newMonth: Int): MutableList<WeekViewEvent> =
        events.filter { it.startTime[Calendar.YEAR] == newYear && it.startTime[Calendar.MONTH] + 1 == newMonth }.toMutableList()

    /**
     * Labels the day header with the day-month format and the hour axis in 12-hour form.
     */
    private object WeekDateInterpreter : DateTimeInterpreter {
        override fun interpretDate(date: Calendar): String = DateTime(date.timeInMillis).toString(DateTimeFormats.dayMonthFormat)
        /**
         * For example, 13 gives "1 PM".
         */
        override fun interpretTime(hour: Int): String = LocalTime(hour, 0).toString("h a")
    }

    /**
     * Turns the "date" extra, written in the DATE_SERVER_PATH format, into a UTC instant.
     */
    private object ServerDateParser : (String) -> Instant {
        fun parseServerDate(dateString: String): Instant {
            return DateFormats.DATE_SERVER_PATH.parse(dateString).utc
        }

        override fun invoke(dateString: String): Instant = parseServerDate(dateString)
    }
}
