/*
 * Creates or edits a semester. The form is filled from a Semester taken from the intent, from
 * saved state or built with defaults. Each user edit (name text, weekday checkboxes, rotation
 * picker, start and end date pickers) is exposed to EditSemesterPresenter as an Observable or
 * BehaviorSubject after bind. The presenter holds the current semester and the start/end "changed"
 * flags, which the activity reads back to refresh labels and to save state. Deleting goes through
 * a confirmation activity before presenter.delete. The presenter then reports through
 * showDeleting, complete or showError, and complete returns the semester as the activity result.
 */
package com.welretra.telrozo.ui.semesters.edit

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.fragment.app.DialogFragment
import base.BasePresenterActivity
import com.welretra.android.design.components.ParanoidWarningActivity
import com.welretra.android.design.extensions.applyEdgeToEdgeForAppBar
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.ui.components.OptionPicker
import com.welretra.telrozo.R
import com.google.android.material.snackbar.Snackbar
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import app.binding.SettingsFormBinding
import di.FragmentScopeProvider
import app.result.AppDialogs.applyLargeDeviceLayout
import app.result.AppDialogs.showError
import app.result.boolExtra
import app.core.DateTimeFormats
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlin.math.pow
import org.joda.time.LocalDate
import com.jakewharton.rxbinding3.widget.textChanges

/**
 * As the OptionPicker.Adapter it supplies the day names for the rotation picker and receives the
 * picked position.
 */
class EditSemesterActivity : BasePresenterActivity<EditSemesterView, EditSemesterPresenter>(), EditSemesterView, OptionPicker.Adapter {

    companion object

    /**
     * Read from the "new" boolean extra; it decides the toolbar title, which fields are shown,
     * whether the start date can be changed and whether the delete item appears.
     */
    private val isNew by boolExtra("new")

    /**
     * Inflated once on first use; the unsynchronised lazy relies on being touched only from the UI
     * thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        SettingsFormBinding.inflate(layoutInflater)
    }

    private val dayNames by lazy {
        resources.getStringArray(R.array.days)
    }

    private val vibrator by lazy {
        getSystemService<Vibrator>()
    }

    /**
     * Kept so the rotation picker can be dismissed after a selection or when the activity is
     * destroyed.
     */
    private var optionPicker: DialogFragment? = null
    private var progressDialog: Dialog? = null

    override val nameChanges: Observable<String> by lazy {
        binding.name
                .textChanges()
                .map { it.toString() }
    }

    /**
     * BehaviorSubjects keep their latest value, so a subscriber that attaches after an emission
     * still receives the last pick.
     */
    private val daysTaughtSubject = BehaviorSubject.create<Int>()
    private val rotationSubject = BehaviorSubject.create<Int>()
    private val startDateSubject = BehaviorSubject.create<LocalDate>()
    private val endDateSubject = BehaviorSubject.create<LocalDate>()

    override val daysTaughtChanges: BehaviorSubject<Int>
        get() = daysTaughtSubject

    override val rotationChanges: BehaviorSubject<Int>
        get() = rotationSubject

    override val startDateChanges: BehaviorSubject<LocalDate>
        get() = startDateSubject

    override val endDateChanges: BehaviorSubject<LocalDate>
        get() = endDateSubject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns early when the base class reports it is not ready, before any content view or
        // listener is set up.
        if (!ready) {
            return
        }

        setContentView(binding.root)
        applyLargeDeviceLayout(true)

        binding.content.applyEdgeToEdgeForAppBar(binding.appBarLayout, binding.containerLayout)

        // Without extras, or without the "semesters" key, there is nothing to check against, so
        // the screen closes at once.
        val extras = intent.extras ?: run {
            finish()
            return
        }

        if (!extras.containsKey("semesters")) {
            finish()
            return
        }

        // A present key with a null list falls back to an empty list.
        val semesters = extras.getParcelableArrayList<Semester>("semesters") ?: emptyList<Semester>()

        val semester = if (savedInstanceState == null) {
            if (extras.containsKey("semester")) {
                // The !! throws if the "semester" key is present but holds null.
                extras.getParcelable<Semester>("semester")!!
            }
            else {
                val currentDate = LocalDate.now()
                // January to May counts as the second half of a school year that began the year
                // before. In March, the default runs from 1 August of the previous year to 30 June
                // of this year; in September, from 1 August this year to 30 June next year.
                val isCurrentSemesterSecond = currentDate.monthOfYear in 1..5
                val year = if (isCurrentSemesterSecond) {
                    currentDate.year - 1
                }
                else {
                    currentDate.year
                }
                // Set default properties
                val startDate = LocalDate(year, 8, 1)
                val endDate = LocalDate(year + 1, 6, 30)
                Semester(
                        startDate = startDate,
                        endDate = endDate,
                        daysWorking = 62
                )
            }
        }
        else {
            savedInstanceState.getParcelable<Semester>("semester")!!.apply {
                presenter.startDateChanged = savedInstanceState.getBoolean("start_set")
                presenter.endDateChanged = savedInstanceState.getBoolean("end_set")
            }
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_window_close)
        // A box's position in this array, not its view id, decides which bit it sets in the
        // days-taught mask.
        val weekdayBoxes = arrayOf(
            binding.checkBox3,
            binding.checkBox1,
            binding.checkBox5,
            binding.checkBox7,
            binding.checkBox6,
            binding.checkBox2,
            binding.checkBox4
        )
        if (isNew) {
            supportActionBar?.title = getString(R.string.title_add_semester)
        }
        else {
            // Existing semesters hide the day count, weekday boxes, rotation label and dividers,
            // so only name and dates stay editable.
            val hiddenViews = listOf(
                    binding.title, *weekdayBoxes,
                    binding.label, binding.divider2, binding.divider3
            )
            hiddenViews
                    .forEach { it.visibility = View.GONE }
            (binding.divider2.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
            // Dimmed because the start date of an existing semester is locked (see
            // showStartDatePicker).
            binding.statusText.alpha = 0.5f
        }

        binding.name.setText(semester.name)

        val numDays = semester.numDaysWorking
        binding.title.text = resources.getQuantityString(R.plurals.week_day_format, numDays, numDays)

        // syncRotationText reads presenter.semester, so it must run after bind has passed the
        // semester to the presenter.
        presenter.bind(semesters, semester, isNew)

        syncRotationText()
        // Date labels are replaced only when the presenter says that date was picked, so the
        // layout's own text stays until then.
        if (presenter.startDateChanged) {
            binding.statusText.text = semester.startDate.toString(DateTimeFormats.dayMonthYearFormat)
        }
        if (presenter.endDateChanged) {
            binding.subtitle.text = semester.endDate.toString(DateTimeFormats.dayMonthYearFormat)
        }

        binding.label.setOnClickListener {
            showRotationPicker(it)
        }
        // The pickers open on the dates of the semester captured here, not on dates picked later.
        binding.statusText.setOnClickListener {
            showStartDatePicker(semester, it)
        }
        binding.subtitle.setOnClickListener {
            showEndDatePicker(semester, it)
        }

        // One shared listener recomputes the whole mask from every box, whichever box changed.
        val selectionChangeListener = CompoundButton.OnCheckedChangeListener { checkBox, isChecked ->
            onDaySelectionChanged(weekdayBoxes, checkBox, isChecked)
        }
        weekdayBoxes.forEach {
            it.setOnCheckedChangeListener(selectionChangeListener)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so that the presenter's current semester and flags survive
        // recreation; onCreate reads these keys back.
        outState.putParcelable("semester", presenter.semester)
        outState.putBoolean("start_set", presenter.startDateChanged)
        outState.putBoolean("end_set", presenter.endDateChanged)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_semester, menu)
        // Show delete button if needed
        menu.findItem(R.id.menu_delete)?.isVisible = !isNew
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Dismisses the rotation picker so it is not left attached to a destroyed activity.
        optionPicker?.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_delete -> {
                val title = getString(R.string.title_delete)
                val name = presenter.semester.name
                val message = getString(R.string.message_delete_semester_warning, presenter.semester.name)
                // Request code 1 is matched in onActivityResult; deletion happens only after the
                // warning screen returns RESULT_OK.
                startActivityForResult(ParanoidWarningActivity.createIntent(this, title, name, message), 1)
            }
            R.id.menu_save -> presenter.save()
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun syncRotationText() {
        val currentRotation = presenter.semester.rotation
        // Inverse of onPickerSelectionChanged: rotation 0 to -3 gives day 0 to 3, and rotation 1
        // to 3 gives day 4 to 6. For example, rotation -2 shows dayNames[2] and rotation 2 shows
        // dayNames[5].
        val day = if (currentRotation <= 0) {
            -currentRotation
        }
        else {
            currentRotation + 3
        }
        binding.label.text = getString(R.string.title_start_on, dayNames[day])
    }

    /**
     * The request code is ignored because only one picker uses this adapter.
     */
    override fun getPickerItemCount(request: Int): Int {
        return dayNames.size
    }

    override fun getPickerItem(request: Int, position: Int): OptionPicker.PickerItem {
        return OptionPicker.PickerItem(dayNames[position], null)
    }

    private fun showRotationPicker(view: View) {
        val currentRotation = presenter.semester.rotation
        // Same rotation-to-position mapping as syncRotationText, used to preselect the current
        // day.
        val day = if (currentRotation <= 0) {
            -currentRotation
        }
        else {
            currentRotation + 3
        }
        val checked = listOf(day)
        optionPicker = OptionPicker.createPicker(false, 0, checked, resources)
        optionPicker?.show(supportFragmentManager, optionPicker?.tag)
    }

    private fun showStartDatePicker(semester: Semester, view: View) {
        // New semesters can pick a start date; for existing ones a snackbar explains that it is
        // locked.
        if (isNew) {
            val dpd = DatePickerDialog.newInstance(this::onStartDateSet,
                    semester.startDate.year,
                    semester.startDate.monthOfYear - 1,
                    semester.startDate.dayOfMonth)
            dpd.apply {
                dismissOnPause(true)
                setAccentColor(ContextCompat.getColor(this@EditSemesterActivity, R.color.colorAccent))
                show(supportFragmentManager, dpd.tag)
            }
        } else {
            Snackbar.make(binding.content, R.string.message_start_locked,
                    Snackbar.LENGTH_LONG).show()
        }
    }

    private fun onStartDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Month is shifted back to Joda's 1-based range; the label shows the pick at once while
        // the subject passes it on.
        val selectedDate = LocalDate(year, monthOfYear + 1, dayOfMonth)
        startDateSubject.onNext(selectedDate)
        binding.statusText.text = selectedDate.toString(DateTimeFormats.dayMonthYearFormat)
    }

    private fun showEndDatePicker(semester: Semester, view: View) {
        val dpd = DatePickerDialog.newInstance(this::onEndDateSet,
                semester.endDate.year,
                semester.endDate.monthOfYear - 1,
                semester.endDate.dayOfMonth)
        dpd.apply {
            dismissOnPause(true)
            setAccentColor(ContextCompat.getColor(this@EditSemesterActivity, R.color.colorAccent))
            show(supportFragmentManager, dpd.tag)
        }
    }

    private fun onEndDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val selectedDate = LocalDate(year, monthOfYear + 1, dayOfMonth)
        endDateSubject.onNext(selectedDate)
        binding.subtitle.text = selectedDate.toString(DateTimeFormats.dayMonthYearFormat)
    }

    private fun onDaySelectionChanged(checkBoxes: Array<AppCompatCheckBox>, checkBox: CompoundButton, isChecked: Boolean) {
        // A 30 ms buzz on every toggle.
        vibrator?.vibrate(30)

        // Each checked day sets the bit at its index
        var value = 0
        checkBoxes.forEachIndexed { index, day ->
            if (day.isChecked) {
                // Index i adds 2^i, so with boxes 0 and 2 checked the mask is 1 + 4 = 5.
                value += (2.0).pow(index).toInt()
            }
        }

        daysTaughtSubject.onNext(value)
        // The day count shown is read back from presenter.semester after the new mask is emitted.
        val numDays = presenter.semester.numDaysWorking
        binding.title.text = resources.getQuantityString(R.plurals.week_day_format, numDays, numDays)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> if (resultCode == Activity.RESULT_OK) {
                // Confirmed delete
                presenter.delete()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPickerSelectionChanged(picker: DialogFragment, request: Int, positions: List<Int>) {
        // An empty selection is treated as position 0.
        val chosen = positions.getOrNull(0) ?: 0
        // Positions 0 to 3 become rotations 0 to -3 and positions 4 to 6 become 1 to 3. For
        // example, position 5 gives 5 - 3 = 2, which syncRotationText maps back to 2 + 3 = 5.
        val calculated = if (chosen <= 3) {
            chosen * -1
        }
        else {
            chosen - 3
        }
        rotationSubject.onNext(calculated)
        syncRotationText()
        optionPicker?.dismiss()
        optionPicker = null
    }

    override fun showDeleting() {
        // Any dialog already open is closed first so that progress dialogs do not stack.
        progressDialog?.dismiss()
        progressDialog = ProgressDialog.show(this, null, getString(R.string.message_deleting))
    }

    override fun complete(semester: Semester, semesterDeleted: Boolean) {
        progressDialog?.dismiss()
        progressDialog = null

        // The caller gets the semester and whether it was deleted under "semester" and
        // "did_delete_semester".
        setResult(Activity.RESULT_OK, Intent()
                .putExtra("semester", semester)
                .putExtra("did_delete_semester", semesterDeleted))
        finish()
    }

    override fun showError(error: Throwable) {
        progressDialog?.dismiss()
        progressDialog = null
        // Calls the two-argument AppDialogs helper, not this override, to show the error on the
        // content view.
        showError(error, binding.content)
    }

    override fun createPresenter(): EditSemesterPresenter = FragmentScopeProvider
        .scopeOf(this)
        .get(EditSemesterPresenter::class, null, null)
}
