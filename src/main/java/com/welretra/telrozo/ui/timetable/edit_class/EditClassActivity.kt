/*
 * Screen for adding or editing one class period of a semester, driven by EditClassPresenter.
 * Choices from the section and day pickers and from the two time dialogs are pushed into
 * BehaviorSubjects, which the presenter reads through the EditClassView getters. The presenter
 * writes labels back through the set methods. onCreate restores presenter fields before it calls
 * loadClass, and onSaveInstanceState writes the same keys that onCreate reads back. The save and
 * remove menu items hand off to the presenter, and complete returns the edited semester as the
 * activity result.
 */
package com.welretra.telrozo.ui.timetable.edit_class

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import base.MvpActivity
import com.welretra.android.shared.data.models.Period
import com.welretra.android.shared.data.models.Section
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.ui.components.OptionPicker
import com.welretra.telrozo.TelrozoBaseApplication
import com.welretra.telrozo.R
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import app.binding.ToolbarTextViewsBinding
import app.telrozo.editclass.EditClassPresenter
import app.result.AppDialogs.applyLargeDeviceLayout
import app.result.boolExtra
import app.result.AppDialogs.showError
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.LocalTime
import org.koin.android.ext.android.get
import app.core.DateTimeFormats

/**
 * Also acts as the OptionPicker adapter, where request code 0 is the single-choice section picker
 * and 1 is the multi-choice day picker.
 */
class EditClassActivity : MvpActivity<EditClassPresenter>(), EditClassView, OptionPicker.Adapter {


    companion object

    /**
     * The lazy delegate has no synchronization, so the binding must only be touched from the main
     * thread, as every caller here is.
     */
    private val binding: ToolbarTextViewsBinding by lazy(LazyThreadSafetyMode.NONE) {
        ToolbarTextViewsBinding.inflate(layoutInflater)
    }
    /**
     * Delegate keyed "single_day" with a default of false; isSingleDay reads through it.
     */
    private val singleDayPref = boolExtra("single_day",
            false)
    private val isSingleDay: Boolean by singleDayPref
    /**
     * Each BehaviorSubject keeps its latest value and replays it to a new subscriber, so an edit
     * made before the presenter subscribes is not lost.
     */
    private val sectionSubject: BehaviorSubject<Section> = BehaviorSubject.create()
    private val daysTaughtSubject: BehaviorSubject<List<Int>> = BehaviorSubject.create()
    private val startTimeSubject: BehaviorSubject<LocalTime> = BehaviorSubject.create()
    private val endTimeSubject: BehaviorSubject<LocalTime> = BehaviorSubject.create()
    private var dirty: Boolean = false
    override fun getDaysTaughtChanges(): BehaviorSubject<List<Int>> {
        return daysTaughtSubject
    }

    override fun getEndTimeChanges(): BehaviorSubject<LocalTime> {
        return endTimeSubject
    }

    override fun getSectionChanges(): BehaviorSubject<Section> {
        return sectionSubject
    }

    override fun getStartTimeChanges(): BehaviorSubject<LocalTime> {
        return startTimeSubject
    }




    override fun isDirty(): Boolean = dirty

    override fun createPresenter(): EditClassPresenter = get()

    /**
     * For request 0 it returns the section's name, with its color parsed from the stored hex
     * string after a "#" is prepended; for request 1 it returns a day label; any other code gets
     * an empty label.
     */
    override fun getPickerItem(request: Int, position: Int): OptionPicker.PickerItem {
        val semester = presenter.semester
        when (request) {
            0 -> {
                val section = semester.sections[position]
                return OptionPicker.PickerItem(section.prettyName, Color.parseColor("#" + section.color))
            }
            1 -> {
                val session = presenter.session
                val items = session.sessionInfo?.telrozoUserSettings
                val item: String
                // With a positive rotation each position is a single rotation day labelled
                // position + 1.
                if (semester.rotation > 0) {
                    item = getString(R.string.rotation_number,
                            if (items != null) items.formatRotationNumber(position + 1) else (position + 1).toString())
                } else {
                    // Otherwise positions run week by week, so with 5 working days position 7
                    // gives week 7 / 5 + 1 = 2 and day 7 % 5 + 1 = 3.
                    val weekNumber = position / semester.daysWorkedPerWeek + 1
                    val day = position % semester.daysWorkedPerWeek + 1
                    item = if (items != null) {
                        getString(R.string.format_week_day, items.formatRotationNumber(weekNumber), items.formatRotationNumber(day))
                    } else {
                        getString(R.string.format_week_day, weekNumber.toString(), day.toString())
                    }
                }
                return OptionPicker.PickerItem(item, null)
            }
        }
        return OptionPicker.PickerItem("", null)
    }

    /**
     * The counts must agree with the positions used by getPickerItem, or labels and selections go
     * out of range.
     */
    override fun getPickerItemCount(request: Int): Int {
        val semester = presenter.semester
        when (request) {
            0 -> return semester.sections.size
            1 -> {
                var rotation = semester.rotation
                // A non-positive rotation stands for (1 - rotation) weeks of working days
                if (rotation <= 0) {
                    // For example, with 5 working days a rotation of 0 gives 5 items and a
                    // rotation of -1 gives 5 * 2 = 10.
                    rotation = semester.daysWorkedPerWeek * (rotation * -1 + 1)
                }
                return rotation
            }
            else -> return 0
        }
    }



    /**
     * The result code is not used; the caller always gets RESULT_OK with the presenter's semester
     * under "semester".
     */
    override fun complete(result: Int) {
        val data = Intent()
        data.putExtra("semester", presenter.semester)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun showSectionPicker(v: View) {
        val ids = mutableListOf<Int>()
        // A section is preselected only when the period already has a positive section id; the
        // picker gets that section's position in the list, not its id.
        if (presenter.period.sectionId > 0) {
            val sectionId = presenter.period.sectionId
            val index = presenter.semester.sections.indexOfFirst { it.id == sectionId }
            ids.add(index)
        }
        val fragment = OptionPicker.createPicker(false, 0, ids, resources)
        fragment.show(supportFragmentManager, null)
    }

    private fun showDaysPicker(v: View) {
        // The presenter's current day positions become the picker's initial selection.
        val idsList = presenter.daysTaught
        OptionPicker.createPicker(true, 1, idsList, resources).show(supportFragmentManager, null)
    }

    private fun showStartTimePicker(v: View) {
        val startTime = presenter.period.startTime
        // The chosen time goes only to the subject; the label changes when setStartTime is called.
        val dialog = TimePickerDialog.newInstance({ _, hourOfDay, minute, _ ->
            getStartTimeChanges().onNext(LocalTime(hourOfDay, minute))
        },
                startTime.hourOfDay,
                startTime.minuteOfHour,
                false)
        dialog.accentColor = ContextCompat.getColor(this, R.color.colorAccentDark)
        dialog.isThemeDark = true
        dialog.show(supportFragmentManager, dialog.tag)
    }

    private fun showEndTimePicker(v: View) {
        val endTime = presenter.period.endTime
        val dialog = TimePickerDialog.newInstance(
                { _, hourOfDay, minute, _ ->
                    getEndTimeChanges().onNext(LocalTime(hourOfDay, minute))
                },
                endTime.hourOfDay,
                endTime.minuteOfHour,
                false)
        dialog.accentColor = ContextCompat.getColor(this, R.color.colorAccentDark)
        dialog.isThemeDark = true
        dialog.show(supportFragmentManager, dialog.tag)
    }

    /**
     * The label shows how many days are selected, not which days.
     */
    override fun setDaysTaught(numDays: Int) {
        binding.textOne.text = resources.getQuantityString(R.plurals.days, numDays, numDays)
    }

    override fun setEndTime(endTime: LocalTime) {
        binding.textTwo.text = getString(R.string.class_time_range_end,
                endTime.toString(DateTimeFormats.twelveHourFormat))
    }

    override fun setSectionName(name: String) {
        binding.textThree.text = name
    }

    override fun setStartTime(startTime: LocalTime) {
        binding.textFour.text = getString(R.string.class_time_range_start,
                startTime.toString(DateTimeFormats.twelveHourFormat))
    }

    override fun showError(error: Throwable) {
        showError(error, binding.content)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops here when the base activity reports it is not ready, before any content is set.
        if (!ready) {
            return
        }
        setContentView(binding.root)
        applyLargeDeviceLayout(true)
        val bundle = intent.extras
        // A missing bundle and a bundle without "semester" are handled the same way: the screen
        // closes at once.
        if (bundle != null) {
            if (!bundle.containsKey("semester")) {
                finish()
                return
            }
        } else {
            finish()
            return
        }
        val semester: Semester
        val isNew: Boolean
        val period: Period
        val day: Int
        val periodIndex: Int

        // A saved state takes priority over the intent extras, so edits survive recreation.
        if (savedInstanceState == null) {
            semester = bundle.getParcelable<Semester>("semester")!!
            isNew = bundle.getBoolean("new", true)
            // A new class with no period passed in starts at 9:30 to 10:30.
            period = bundle.getParcelable("period") ?: Period(LocalTime(9, 30),
                    LocalTime(10, 30))
            day = bundle.getInt("day", -1)
            periodIndex = bundle.getInt("period_index", -1)
        } else {
            semester = savedInstanceState.getParcelable<Semester>("semester")!!
            isNew = savedInstanceState.getBoolean("new", true)
            period = savedInstanceState.getParcelable<Period>("period")!!
            day = savedInstanceState.getInt("day", -1)
            periodIndex = savedInstanceState.getInt("period_index", -1)
            // These presenter fields have to be restored before loadClass runs, because the
            // presenter is already created and holds them.
            presenter.daysTaught = savedInstanceState.getIntegerArrayList("days_taught")!!
            presenter.isTimesSet = savedInstanceState.getBoolean("start_set", false)
            presenter.isTimesLoaded = savedInstanceState.getBoolean("end_set", false)
            presenter.isStartTimePristine = savedInstanceState.getBoolean("start_pristine", true)
            presenter.isEndTimePristine = savedInstanceState.getBoolean("end_pristine", true)
            // The labels are refilled from the saved period only for values the flags mark as set.
            if (presenter.isTimesSet) {
                setStartTime(period.startTime)
            }
            if (presenter.isTimesLoaded) {
                setEndTime(period.endTime)
            }
            if (!presenter.daysTaught.isEmpty()) {
                setDaysTaught(presenter.daysTaught.size)
            }
        }

        // The days row is shown only when adding a class that is not limited to a single day.
        binding.textOne.visibility = if (isNew && !isSingleDay) View.VISIBLE else View.GONE
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)
        val params = mutableMapOf<String, Any>("semester_id" to semester.id, "semester_name" to
                semester.name)
        if (!isNew) {
            // If no section matches the period's id, empty strings are sent to analytics.
            val section = semester.sections.find { it.id == period.sectionId }
            val sectionId = section?.id ?: ""
            val sectionName = section?.prettyName ?: ""
            params.putAll(listOf("section_id" to sectionId,
            "section_name" to sectionName))
        } else {
            supportActionBar?.title = getString(R.string.add_class)
            // The section can be chosen only while adding a class; when editing, its row is not
            // clickable.
            binding.textThree.setOnClickListener { v -> showSectionPicker(v) }
            params["type"] = "insert"
        }
        (chalkApplication as TelrozoBaseApplication).analyticsManager.trackScreenView(EditClassActivity::class.java.simpleName, params)
        binding.textOne.setOnClickListener { v -> showDaysPicker(v) }
        binding.textFour.setOnClickListener { v -> showStartTimePicker(v) }
        binding.textTwo.setOnClickListener { v -> showEndTimePicker(v) }
        // This must come last, after the listeners and restored fields are in place.
        presenter.loadClass(semester, isNew, period, day, periodIndex, isSingleDay)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_edit_class, menu)
        val remove = menu.findItem(R.id.remove)
        // Removal is hidden for a new class, because there is nothing saved to remove yet.
        if (presenter.isNewClass && remove != null) {
            remove.isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                presenter.validateAndSave()
            }
            R.id.remove -> {
                presenter.removeClass()
            }
            // Up closes the screen without setting a result.
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPickerSelectionChanged(picker: DialogFragment, requestCode: Int, selectedItems: List<Int>) {
        when (requestCode) {
            0 -> {
                // An empty selection is ignored; otherwise the first position picks the section
                // and the dialog closes.
                val pos = selectedItems.firstOrNull() ?: return
                getSectionChanges().onNext(presenter.semester.sections[pos])
                picker.dismiss()
            }
            // Day selections stream every change while the dialog stays open.
            1 -> getDaysTaughtChanges().onNext(selectedItems)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keys here must match the keys read in onCreate; "start_set" holds isTimesSet and
        // "end_set" holds isTimesLoaded.
        outState.putAll(bundleOf("semester" to presenter.semester,
                "new" to presenter.isNewClass,
                "period" to presenter.period,
                "day" to presenter.scheduleIndex,
                "period_index" to presenter.periodIndex,
                "days_taught" to presenter.daysTaught,
                "start_set" to presenter.isTimesSet,
                "end_set" to presenter.isTimesLoaded,
                "start_pristine" to presenter.isStartTimePristine,
                "end_pristine" to presenter.isEndTimePristine))
        super.onSaveInstanceState(outState)
    }


}
