/*
 * Lets the user pick target periods on a calendar and then copy or move one lesson plan into them.
 * Tapping a date clears the list and asks the presenter for that day's schedule, and setData then
 * fills the adapter with that day's teaching periods. The selected periods and the per-date counts
 * are shared state: toggleSelection changes them, and the title text, the done item and
 * PlannedDayDecorator read them. Confirming hands the selection to the presenter, which then
 * drives showCopyingMoving and then either complete or showError.
 */
package com.welretra.telrozo.ui.copy_move

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.ChalkMvpBaseActivity
import com.welretra.android.shared.data.exception.UserErrorException
import com.welretra.telrozo.TelrozoBaseApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.android.shared.data.models.Period
import databinding.ActivityCopyMoveBinding
import app.result.AppDialogs
import com.welretra.android.design.extensions.isLargeDevice
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import org.joda.time.LocalDate
import org.koin.android.ext.android.get
import telrozo.copymove.CopyMovePresenter
import copymove.LessonAdapter

class CopyMoveActivity : ChalkMvpBaseActivity<CopyMoveView, CopyMovePresenter>(), CopyMoveView {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityCopyMoveBinding.inflate(layoutInflater) }

    private var hasLoaded = false
    /**
     * Number of selected periods per date, read by PlannedDayDecorator to mark dates with a count
     * above zero; only copy mode adds entries.
     */
    private val dateCounts = mutableMapOf<LocalDate, Int>()
    /**
     * Periods are matched by lessonPlanNumber and sectionId rather than by equality; in move mode
     * this never holds more than one.
     */
    private val selectedPeriods = mutableListOf<Period>()

    private var isCopy = false
    /**
     * Date whose schedule was last requested; it stays null until a date is tapped, and
     * toggleSelection does nothing while it is null.
     */
    private var selectedDate: LocalDate? = null

    private lateinit var adapter: LessonAdapter
    private var doneItem: MenuItem? = null
    private lateinit var simpleLesson: SimpleLessonParcel
    private var progressDialog: ProgressDialog? = null

    override fun createPresenter(): CopyMovePresenter = get()

    fun hasLoaded(): Boolean = hasLoaded

    /**
     * Matching on lessonPlanNumber and sectionId lets a period from a reloaded list count as
     * selected.
     */
    fun isSelected(period: Period): Boolean {
        return selectedPeriods.any {
            it.lessonPlanNumber == period.lessonPlanNumber && it.sectionId == period.sectionId
        }
    }

    /**
     * The empty image depends on the unfiltered list, so a day with only non-teaching periods
     * shows an empty list without the image.
     */
    override fun setData(data: List<Period>) {
        hasLoaded = true
        binding.progressBar.visibility = View.GONE
        if (data.isEmpty()) {
            binding.emptyImage.setImageResource(R.drawable.live_yellow_check)
            binding.emptyImage.visibility = View.VISIBLE
        } else {
            binding.emptyImage.visibility = View.GONE
        }

        // Only teaching periods are offered as targets.
        val additionalPeriods = mutableListOf<Period>()
        data.forEach {
            if (it.isTeaching) {
                additionalPeriods.add(it)
            }
        }

        adapter.items = additionalPeriods.toList()
    }

    /**
     * The done item is enabled only while something is selected, and it is null until the options
     * menu exists, hence the ?. calls.
     */
    private fun updateTitle() {
        if (selectedPeriods.isEmpty()) {
            binding.selectionText.text = getString(R.string.select_a_period)
            doneItem?.isEnabled = false
        } else {
            doneItem?.isEnabled = true
            if (isCopy) {
                binding.selectionText.text = resources.getQuantityString(
                    R.plurals.number_periods_selected,
                    selectedPeriods.size,
                    selectedPeriods.size
                )
            } else {
                binding.selectionText.text =
                    getString(R.string.sections_selected, selectedPeriods.first().prettyName)
            }
        }
    }

    /**
     * Trace in copy mode: selecting two periods on one date makes its count 2, deselecting one
     * leaves 1, and deselecting the other removes the entry so the date loses its mark. In move
     * mode the new period replaces the selection and dateCounts is left untouched. Counts are
     * always charged to the current selectedDate.
     */
    fun toggleSelection(period: Period) {
        val selectedDate = selectedDate ?: return

        if (isSelected(period)) {
            // Fetches the stored instance so that remove gets the object actually held in the
            // list.
            val item = selectedPeriods.firstOrNull {
                it.lessonPlanNumber == period.lessonPlanNumber && it.sectionId == period.sectionId
            } ?: return

            selectedPeriods.remove(item)

            val currentCount = dateCounts[selectedDate] ?: 0
            if (currentCount > 1) {
                dateCounts[selectedDate] = currentCount - 1
            } else {
                dateCounts.remove(selectedDate)
            }

            updateTitle()
        } else {
            if (isCopy) {
                selectedPeriods.add(period)
                dateCounts[selectedDate] = (dateCounts[selectedDate] ?: 0) + 1
                updateTitle()
            } else {
                selectedPeriods.clear()
                selectedPeriods.add(period)
                updateTitle()
            }
        }

        // Redraws the rows and re-runs the decorators so the marks follow dateCounts.
        adapter.notifyDataSetChanged()
        binding.calendarView.invalidateDecorators()
    }

    /**
     * The progress dialog is dismissed before finishing, and the caller receives RESULT_OK.
     */
    override fun complete() {
        progressDialog?.dismiss()
        progressDialog = null
        setResult(Activity.RESULT_OK)
        finish()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skips all setup below when ready is false.
        if (!ready) return

        if (isLargeDevice) {
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (e: Exception) {
                // Ignore if the orientation can't be locked
            }
        }

        setContentView(binding.root)

        with(AppDialogs) { applyLargeDeviceLayout() }

        // A missing "copy" extra defaults to move mode; a missing "lesson_plan" extra makes
        // requireNotNull throw.
        isCopy = intent.getBooleanExtra("copy", false)
        simpleLesson = requireNotNull(intent.getParcelableExtra<Parcelable>("lesson_plan")) as SimpleLessonParcel

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(if (isCopy) R.string.copy else R.string.move)

        // SelectedDayDecorator matches every day, while the other two match only today or days
        // with selected periods.
        binding.calendarView.addDecorator(SelectedDayDecorator())
        binding.calendarView.addDecorator(TodayDecorator())
        binding.calendarView.addDecorator(PlannedDayDecorator())

        // Move mode drops the earlier pick, while copy mode keeps selections across dates so they
        // accumulate. The list stays empty until setData delivers the new day.
        binding.calendarView.setOnDateChangedListener { _, calendarDay, _ ->
            if (!isCopy) {
                dateCounts.clear()
                selectedPeriods.clear()
            }

            adapter.items = emptyList()

            val newDate = LocalDate.fromDateFields(calendarDay.date)
            selectedDate = newDate
            presenter.loadSchedule(newDate)
        }

        // The date listener above reads adapter, which is assigned here, before any tap can fire
        // it.
        adapter = LessonAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        (chalkApplication as TelrozoBaseApplication).analyticsManager.trackScreenView(
            CopyMoveActivity::class.java.simpleName,
            "type" to if (isCopy) "copy" else "move",
            "section_id" to simpleLesson.sectionId,
            "section_name" to simpleLesson.sectionName,
            "lesson_plan_number" to simpleLesson.lessonPlanNumber,
            "lesson_plan_title" to simpleLesson.title
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_copy_move, menu)
        // Kept so that updateTitle can enable or disable the item as the selection changes.
        doneItem = menu.findItem(R.id.action_done)
        doneItem?.setTitle(
            if (isCopy) R.string.copy_to else R.string.move_to
        )
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            // Pressing done with nothing picked shows an error instead of the confirmation.
            R.id.action_done -> if (selectedPeriods.isEmpty()) {
                showError(UserErrorException(getString(R.string.error_select_period)))
            } else {
                showConfirmDialog()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Pressing yes passes the activity's own selectedPeriods list to the presenter.
     */
    private fun showConfirmDialog() {
        AlertDialog.Builder(this).setTitle(R.string.copy_move_dialog_title)
            .setMessage(if (isCopy) R.string.copy_move_dialog_copy_message else R.string.copy_move_dialog_move_message)
            .setPositiveButton(R.string.yes) { _, _ ->
                presenter.copyOrMoveLessons(
                    isCopy,
                    simpleLesson.sectionId,
                    simpleLesson.lessonPlanNumber,
                    selectedPeriods
                )
            }.setNeutralButton(R.string.remove_no, null).show()
    }

    override fun showCopyingMoving() {
        // An indeterminate dialog that can't be cancelled, kept in a field so that complete and
        // showError can dismiss it.
        progressDialog = ProgressDialog.show(
            this,
            null,
            getString(if (isCopy) R.string.copying_option else R.string.moving_option),
            true,
            false
        )
        progressDialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Errors also close any copy or move progress dialog before the error is shown against the
     * content view.
     */
    override fun showError(error: Throwable) {
        progressDialog?.dismiss()
        progressDialog = null
        AppDialogs.showError(this, error, binding.content)
    }

    override fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        // Hides the empty image so it doesn't sit under the spinner.
        binding.emptyImage.visibility = View.GONE
    }

    /**
     * Matches only the day equal to LocalDate.now() and gives it today_circle on a transparent
     * background.
     */
    inner class TodayDecorator : DayViewDecorator {

        override fun shouldDecorate(day: CalendarDay): Boolean {
            val date = LocalDate.fromDateFields(day.date)
            return date == LocalDate.now()
        }

        override fun decorate(view: DayViewFacade) {
            val drawable = ContextCompat.getDrawable(this@CopyMoveActivity, R.drawable.today_circle)!!
            view.setSelectionDrawable(drawable)
            view.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        this@CopyMoveActivity,
                        android.R.color.transparent
                    )
                )
            )
        }
    }

    inner class SelectedDayDecorator : DayViewDecorator {

        /**
         * Applies to every day, giving all of them selected_circle as the default selection
         * drawable.
         */
        override fun shouldDecorate(day: CalendarDay): Boolean = true

        override fun decorate(view: DayViewFacade) {
            val drawable = ContextCompat.getDrawable(this@CopyMoveActivity, R.drawable.selected_circle)!!
            view.setSelectionDrawable(drawable)
            view.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        this@CopyMoveActivity,
                        android.R.color.transparent
                    )
                )
            )
        }
    }

    /**
     * Reads dateCounts each time it runs, which is why toggleSelection calls invalidateDecorators.
     */
    inner class PlannedDayDecorator : DayViewDecorator {

        override fun shouldDecorate(day: CalendarDay): Boolean {
            val date = LocalDate.fromDateFields(day.date)
            val count = dateCounts[date] ?: 0
            return count > 0
        }

        override fun decorate(view: DayViewFacade) {
            val drawable = ContextCompat.getDrawable(this@CopyMoveActivity, R.drawable.marked_circle)!!
            view.setSelectionDrawable(drawable)
            view.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        this@CopyMoveActivity,
                        android.R.color.transparent
                    )
                )
            )
        }
    }

    companion object
}
