/*
 * Shows a semester's class periods in a week-view calendar, lets the user switch semester,
 * rotation and week, and opens an editor for a class. The presenter delivers data through setData,
 * which places each schedule of the current semester on consecutive days from a fixed anchor date
 * and turns each period into an event held in periodEvents. The week view pulls those events back
 * through onMonthChange. Tabs pick a week offset into that calendar, and updateDisplayedWeek
 * narrows the visible range and day count to fit the screen. Edits go out to EditClassActivity
 * with request code 1 or 2 and return through onEditResult, which hands the changed semester to
 * the presenter to select and save.
 */
package com.welretra.telrozo.ui.timetable

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import com.alamkanak.weekview.MonthLoader
import com.alamkanak.weekview.WeekView
import com.welretra.android.design.extensions.contrastingForegroundColor
import com.welretra.android.design.extensions.isLargeDevice
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.util.extensions.viewBinding
import com.welretra.telrozo.R
import com.welretra.telrozo.databinding.FragmentTimetableBinding
import com.welretra.telrozo.ui.HostActivity
import com.welretra.telrozo.ui.behaviors.DisableSwipeBehavior
import com.welretra.telrozo.ui.planner.week.maxDate
import com.welretra.telrozo.ui.planner.week.minDate
import com.welretra.telrozo.ui.planner.week.setTextColorPicker
import com.welretra.telrozo.ui.fragment.MvpBaseFragment
import com.welretra.telrozo.ui.setup.host.SetupHostActivity
import com.welretra.telrozo.ui.timetable.edit_class.EditClassActivity
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import app.result.showError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.LocalTime
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.timetable.presenter.TimetablePresenter
import app.core.DateTimeFormats
import com.alamkanak.weekview.DateTimeInterpreter
import com.alamkanak.weekview.WeekViewEvent

class TimetableFragment :
    MvpBaseFragment<TimetableView, TimetablePresenter>(),
    TimetableView,
    MonthLoader.MonthChangeListener,
    WeekView.EventClickListener {

    companion object {
        /**
         * Hour the week view scrolls to when there are no events to take an earliest start hour
         * from.
         */
        const val DEFAULT_HOUR = 8
        /**
         * Anchor for a calendar that is not a real one: schedule index i is drawn on this date
         * plus i days, so a day of the month minus one gives back the schedule index in
         * interpretDate.
         */
        private val SEMESTER_START_DATE = DateTime(2013, 9, 1, 0, 0)
    }

    /**
     * Binding function passed to the viewBinding delegate, which binds the fragment's inflated
     * view to FragmentTimetableBinding.
     */
    private object FragmentBindingFunction : (View) -> FragmentTimetableBinding {
        override fun invoke(view: View): FragmentTimetableBinding = FragmentTimetableBinding.bind(view)
    }

    private val binding: FragmentTimetableBinding by viewBinding(FragmentBindingFunction)

    /**
     * Written only by setData, read by onMonthChange to feed the week view and by
     * updateDisplayedWeek to find the earliest start hour.
     */
    private var periodEvents = mutableListOf<WeekViewEvent>()
    /**
     * Kept from setSemesters so that setCurrentSemester can turn a semester into a position in the
     * host's spinner.
     */
    private var semesterList: List<Semester> = emptyList()

    private val analyticsManager: AnalyticsManager by inject()

    private val analytics: AnalyticsManager
        get() = analyticsManager

    private var rotationAdapter: ArrayAdapter<String>? = null
    private var isSetupFlow = false

    private val currentHost: HostActivity
        get() = activity as HostActivity

    private var snackbar: Snackbar? = null

    /**
     * Falls back to a new Semester when the presenter has none, so the many reads below never deal
     * with null.
     */
    private val selectedSemester: Semester
        get() = presenter.getCurrentSemester() ?: Semester()

    private val tabLayout: TabLayout?
        get() =
            when {
                // On large devices or in landscape the host activity's tabs are used; otherwise
                // the fragment's own tab layout is used.
                isLargeDevice() || resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE -> currentHost.tabs
                else -> binding.tabLayout
            }

    private var canEdit = false

    private fun syncSpinnerSelection() {
        val rotation = selectedSemester.rotation
        // Maps a rotation to a spinner position: zero or negative rotations go to positions 0 to 3
        // by sign flip, and positive ones are shifted past them. For example, rotation -2 selects
        // position 2 and rotation 5 selects position 8; onItemSelected applies the reverse
        // mapping.
        rotationSpinner?.setSelection(if (rotation <= 0) rotation * -1 else rotation + 3)
    }

    private fun contrastingTextColor(event: WeekViewEvent): Int {
        // The alpha is forced to full before the contrast is worked out, so a translucent event
        // colour is judged as its opaque form.
        val opaqueColor = ColorUtils.setAlphaComponent(event.color, 255)
        return opaqueColor.contrastingForegroundColor(requireContext())
    }

    private fun onAddClassClick(view: View) {
        // Nothing opens without a current semester, since the editor needs one to add the class
        // to.
        val semester = presenter.getCurrentSemester() ?: return
        // Request code 1 marks a new class; onActivityResult sends it, like code 2, to
        // onEditResult.
        startActivityForResult(
            Intent(requireContext(), EditClassActivity::class.java)
                .putExtras(
                    bundleOf(
                        "new" to true,
                        "semester" to semester
                    )
                ),
            1
        )
    }

    /**
     * Called from both setData and onCreateOptionsMenu, so the spinner gets wired whichever of the
     * data and the menu arrives later; it does nothing while rotationSpinner is still null.
     */
    private fun setupRotationSpinner() {
        rotationSpinner?.setPopupBackgroundResource(R.drawable.rotation_popup_item_background)

        rotationAdapter = ArrayAdapter<String>(
            requireContext(),
            R.layout.item_spinner_toolbar,
            resources.getStringArray(R.array.spinner_rotations)
        ).also {
            it.setDropDownViewResource(R.layout.item_spinner_dropdown)
            rotationSpinner?.adapter = it
        }
        // The selection is synced before the listener is attached, so this programmatic selection
        // does not reach changeRotation.
        syncSpinnerSelection()
        rotationSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val newRotation = when {
                    // Reverse of syncSpinnerSelection: position 2 gives rotation -2, position 8
                    // gives rotation 5.
                    position <= 3 -> position * -1
                    else -> position - 3
                }

                // Reselecting the rotation already stored skips the presenter call.
                if (newRotation == selectedSemester.rotation) return

                presenter.changeRotation(newRotation)
            }
        }
    }

    private fun updateTabs() {
        // The current week is read before the tabs are removed and rebuilt.
        val tabLayouts = tabLayout ?: return

        val selectedTabPosition = currentWeek

        tabLayouts.removeAllTabs()

        when {
            selectedSemester.rotation < 0 -> {
                tabLayouts.visibility = View.VISIBLE
                // A negative rotation gives one tab more than its size: rotation -1 gives tabs
                // "week 1" and "week 2", rotation -3 gives four tabs.
                for (i in 1..(selectedSemester.rotation * -1 + 1)) {
                    val tab = tabLayouts.newTab().setText(getString(R.string.week_format, i))
                    tabLayouts.addTab(tab)
                }
            }
            else -> tabLayouts.visibility = View.GONE
        }

        if (selectedTabPosition < tabLayouts.tabCount) {
            currentWeek = selectedTabPosition
        }
    }

    private fun showEmptyStateHint() {
        // The hint appears only while the fragment runs inside the setup flow, as set by the
        // "setup" argument.
        if (!isSetupFlow) return

        val currentSemester = presenter.getCurrentSemester() ?: return

        val periodsCount =
            currentSemester.schedules.run {
                // reduce throws on an empty list, so an empty schedule list is counted as zero up
                // front.
                if (isEmpty()) 0 else map { it.periods.size }.reduce { acc, i -> acc + i }
            }

        // With no periods at all, the user is pointed at the add button; once periods exist, a
        // snackbar offers to finish setup.
        if (periodsCount == 0) {
            snackbar?.dismiss()
            snackbar = null
            // Any earlier snackbar is dropped first, and the tap target appears after a 100 ms
            // delay on the main thread.
            Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The fragment may be detached or without an activity by the time the timer
                    // fires, and TapTargetView needs the activity.
                    if (isDetached || activity == null) return@subscribe
                    TapTargetView
                        .showFor(
                            activity,
                            TapTarget
                                .forView(binding.fab, getString(R.string.showcase_add))
                                .outerCircleColor(R.color.accent)
                                .transparentTarget(true)
                                .textColor(R.color.textColorPrimary),
                            EditButtonTapListener(this)
                        )
                }
        } else {
            // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed in code or its action
            // is used.
            val sb =
                Snackbar
                    .make(binding.coordinatorLayout, R.string.home_empty_state, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.home_empty_state_action) { onSetupSnackbarAction() }

            sb.show()

            val view = sb.view as Snackbar.SnackbarLayout

            // Swiping away is turned off by replacing the CoordinatorLayout behavior. If the
            // snackbar view is already laid out with no pending layout, this happens at once;
            // otherwise it waits for the first layout pass.
            when {
                ViewCompat.isLaidOut(view) && !view.isLayoutRequested -> {
                    val layoutParams = view.layoutParams
                    if (layoutParams is CoordinatorLayout.LayoutParams) {
                        layoutParams.behavior = DisableSwipeBehavior()
                        view.layoutParams = layoutParams
                    }
                }
                else -> {
                    view.addOnLayoutChangeListener(SnackbarLayoutChangeListener(view))
                }
            }

            snackbar = sb
        }
    }

    private fun onSetupSnackbarAction(): Unit {
        // Records the setup event, then leaves setup only when the host is a SetupHostActivity.
        analytics.trackEvent("setup_timetable")

        (currentHost as? SetupHostActivity)?.navigateToMain()
    }

    private fun updateDisplayedWeek(position: Int) {
        val tabs = tabLayout ?: return

        (app as AnalyticsProvider).analyticsManager().trackScreenView(
            TimetableFragment::class.java.simpleName,
            "semester_id" to selectedSemester.id,
            "semseter_name" to selectedSemester.name,
            "semester_rotation" to selectedSemester.rotation,
            "week" to position
        )

        // Selecting the tab only when it differs stops a tab-selected callback from feeding back
        // into this method a second time.
        if (tabs.selectedTabPosition != position) {
            tabs.getTabAt(position)?.select()
        }

        // The earliest start hour over all events, not only this week's; for example, periods at 9
        // and 10 give 9, and no events give 8.
        val startHour = periodEvents.minByOrNull { it.startTime[Calendar.HOUR_OF_DAY] }?.startTime?.get(Calendar.HOUR_OF_DAY)
                ?: DEFAULT_HOUR

        // Small devices show at most five days in landscape and two in portrait.
        val maxSmallDeviceDays =
            when (context?.resources?.configuration?.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> 5
                else -> 2
            }

        binding.weekView.run {
            numberOfVisibleDays = when {
                // NOTE: If on large device, show a week at most.
                isLargeDevice() -> when {
                    // Large devices cap the visible days at five: rotation 7 shows 5, rotation 3
                    // shows 3, and a rotation of zero or less shows daysWorkedPerWeek.
                    selectedSemester.rotation > 5 -> 5
                    selectedSemester.rotation > 0 -> selectedSemester.rotation
                    else -> selectedSemester.daysWorkedPerWeek
                }
                // NOTE: Show the rotation or, if not available, the number of worked days, limited by the
                // days that fit on the screen.
                else -> when {
                    // In portrait, where the limit is 2: rotation 3 shows 2, rotation 1 shows 1,
                    // and with no positive rotation 5 worked days show 2.
                    selectedSemester.rotation > maxSmallDeviceDays -> maxSmallDeviceDays
                    selectedSemester.rotation > 0 -> selectedSemester.rotation
                    selectedSemester.daysWorkedPerWeek <= maxSmallDeviceDays -> selectedSemester.daysWorkedPerWeek
                    else -> maxSmallDeviceDays
                }
            }
        }

        // NOTE: Offset the start date by the displayed week
        val dateTime = SEMESTER_START_DATE.plusDays(position * selectedSemester.daysWorkedPerWeek)

        binding.weekView.run {
            minDate = null
            maxDate = null

            // The range covers one displayed week. Rotation 4 gives the start plus 3 days. With no
            // positive rotation and 5 worked days it gives the start plus 4 days, and with 0
            // worked days it gives the start plus 1 day.
            minDate = dateTime.toCalendar(Locale.US)
            maxDate =
                (
                        when {
                            selectedSemester.rotation > 0 -> dateTime.plusDays(selectedSemester.rotation - 1) // Rotation number of days less the day the new week starts
                            else ->
                                dateTime.plusDays(
                                    when {
                                        selectedSemester.daysWorkedPerWeek > 0 -> selectedSemester.daysWorkedPerWeek - 1
                                        else -> 1
                                    }
                                )
                        }
                        )
                    .toCalendar(Locale.US)
        }

        binding.weekView.notifyDatasetChanged()
        binding.weekView.visibility = View.VISIBLE
        // The view jumps to the start of the new range, then scrolls so the earliest class is
        // visible.
        binding.weekView.goToDate(binding.weekView.minDate)
        binding.weekView.goToHour(
            startHour.toDouble() - when {
                // Large devices scroll half an hour earlier, so an earliest start of 9 scrolls to
                // 8.5.
                isLargeDevice() -> .5
                else -> 0.0
            }
        )
    }

    override fun createPresenter(): TimetablePresenter {
        // The presenter comes from Koin.
        return get()
    }

    override val isScreenTrackingEnabled: Boolean get() = canEdit

    override fun onEventClick(event: WeekViewEvent, eventRect: RectF) {
        // The id is day * 1000 + period as built in setData, read back as "day:period". Both parts
        // index back into schedules and periods, so the two formats must stay in step.
        val eventTag = "${event.id / 1000}:${event.id % 1000}"
        val eventData = eventTag.split(":")
        val dayIndex = eventData[0]
        val periodIndex = eventData[1]
        val period =
            selectedSemester
                .schedules[dayIndex.toInt()]
                .periods[periodIndex.toInt()]

        // Request code 2 marks an edit of an existing period; the extras tell the editor which day
        // and period index to replace.
        startActivityForResult(
            Intent(requireContext(), EditClassActivity::class.java)
                .putExtras(
                    bundleOf(
                        "new" to false,
                        "semester" to selectedSemester,
                        "period" to period,
                        "day" to dayIndex.toInt(),
                        "period_index" to periodIndex.toInt()
                    )
                ),
            2
        )
    }

    /**
     * Index of the shown week and of the selected tab. It is saved in onSaveInstanceState and
     * reset to 0 by showLoading.
     */
    private var currentWeek: Int = 0

    private var rotationSpinner: Spinner? = null

    /**
     * Holds the exact TabLayout that got the listener, because the tabLayout getter may return a
     * different view by the time onDestroyView runs.
     */
    private var listenedTabs: TabLayout? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Read before anything else, since showEmptyStateHint depends on it.
        isSetupFlow = arguments?.getBoolean("setup", false) ?: false

        // Registers this fragment with the host activity.
        currentHost.fragment = this@TimetableFragment

        // Swipe refresh is kept only as a loading indicator: showLoading and setData toggle it,
        // but the user cannot pull it.
        binding.swipeRefresh.isEnabled = false

        // On large devices the toolbar edit button is hidden and the spinner edit view shrinks to
        // its content.
        if (isLargeDevice()) {
            val toolbarEditButton = currentHost.toolbarEditButton
            val toolbarSpinnerEditView = currentHost.toolbarSpinnerEditView

            if (toolbarEditButton != null && toolbarSpinnerEditView != null) {
                toolbarEditButton.visibility = View.GONE

                val layoutParams =
                    toolbarSpinnerEditView.layoutParams.apply {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }

                toolbarSpinnerEditView.layoutParams = layoutParams
            }
        }

        binding.weekView.run {
            setMonthChangeListener(this@TimetableFragment)

            // NOTE: Set up how the date and time are formatted in the week view.
            setDateTimeInterpreter(
                object : DateTimeInterpreter {
                    override fun interpretDate(date: Calendar): String {
                        // Days of the month map to schedule indexes through the anchor date, so
                        // day 1 is index 0.
                        val dayIndex = date[Calendar.DAY_OF_MONTH] - 1
                        val telrozoUserSettings =
                            presenter
                                .getSession()
                                .sessionInfo
                                ?.telrozoUserSettings
                        return when {
                            selectedSemester.rotation < 0 -> {
                                // With 5 worked days, day 8 gives index 7, which reads as week 2,
                                // day 3. This divides by daysWorkedPerWeek.
                                val week = (dayIndex / selectedSemester.daysWorkedPerWeek) + 1
                                val weekDay = (dayIndex % selectedSemester.daysWorkedPerWeek) + 1
                                this@TimetableFragment.resources
                                    .getString(
                                        R.string.week_rotation_day_format,
                                        if (telrozoUserSettings != null) telrozoUserSettings.formatRotationNumber(week) else week.toString(),
                                        if (telrozoUserSettings != null) telrozoUserSettings.formatRotationNumber(weekDay) else weekDay.toString()
                                    )
                            }
                            else -> {
                                val day =
                                    if (telrozoUserSettings != null) telrozoUserSettings.formatRotationNumber(dayIndex + 1)
                                    else (dayIndex + 1).toString()

                                this@TimetableFragment.resources.getString(R.string.rotation_day_format, day)
                            }
                        }
                    }

                    // Hour labels in Joda's "h a" pattern, such as 9 AM.
                    override fun interpretTime(hour: Int): String = LocalTime(hour, 0).toString("h a")
                }
            )
            setOnEventClickListener(this@TimetableFragment)
            setTextColorPicker { event -> this@TimetableFragment.contrastingTextColor(event) }
        }

        listenedTabs = tabLayout
        listenedTabs?.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    when {
                        currentWeek !=
                            tab.position
                        -> currentWeek = tab.position
                    }

                    // Runs even when the week did not change, so reselection paths still refresh
                    // the view.
                    updateDisplayedWeek(tab.position)
                }
            }.also { tabSelectedListener = it }
        )

        binding.fab.setOnClickListener(::onAddClassClick)

        when {
            // A saved semester is restored directly. currentWeek is set first, so the week it
            // names is in place for any later updateDisplayedWeek(currentWeek). Without a saved
            // semester, the semester list is loaded afresh.
            savedInstanceState != null && savedInstanceState.containsKey("semester") -> {
                currentWeek = savedInstanceState.getInt("current_week", 0)
                presenter.selectSemester(savedInstanceState.getParcelable<Semester>("semester"))
            }
            else -> presenter.bindSemesters()
        }
    }

    override fun onDestroyView() {
        // Removes the listener from the same TabLayout it was added to; this matters when that
        // layout is the host's and outlives this view.
        tabSelectedListener?.let { listenedTabs?.removeOnTabSelectedListener(it) }
        tabSelectedListener = null
        listenedTabs = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1, 2 -> onEditResult(resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun onEditResult(
        resultCode: Int,
        data: Intent?
    ) {
        val extras = data?.extras
        // Only a successful result that carries a semester is applied. Anything else, such as a
        // cancel, shows the setup hint again.
        if (resultCode == Activity.RESULT_OK && extras != null && extras.containsKey("semester")) {
            val nextSemester = data?.getParcelableExtra<Semester>("semester")

            presenter.run {
                // The returned semester is selected first, and then the presenter saves it.
                selectSemester(nextSemester)
                saveSemesterUpdate()
            }
        } else {
            showEmptyStateHint()
        }
    }

    override fun setData(data: Semester) {
        // Ends the loading state from showLoading and brings back the add button and the rotation
        // spinner.
        binding.swipeRefresh.isRefreshing = false

        binding.fab.show()

        setupRotationSpinner()

        rotationSpinner?.visibility = View.VISIBLE

        // Rebuild the events from the selected semester.
        periodEvents.clear()

        // Events are built from the presenter's current semester through selectedSemester.
        selectedSemester.run {
            // Each schedule gets its own day: date moves forward one day after each schedule's
            // periods.
            var date = SEMESTER_START_DATE
            schedules.withIndex().forEach { scheduleIterator ->
                scheduleIterator.value.periods.withIndex().forEach { periodIterator ->
                    sections.first { it.id == periodIterator.value.sectionId }.let { section ->
                        WeekViewEvent(
                            // NOTE: Day and period index serve as the id for finding the period again
                            // when the displayed period is clicked in order to edit it.
                            scheduleIterator.index * 1000L + periodIterator.index,
                            section.prettyName,
                            date.withTime(periodIterator.value.startTime).toCalendar(Locale.US),
                            date.withTime(periodIterator.value.endTime).toCalendar(Locale.US)
                        ).apply {
                            location =
                                buildString {
                                    // The location starts with a line break and then gives the
                                    // start and end times in twelve-hour format.
                                    append("\n")
                                    append(periodIterator.value.startTime.toString(DateTimeFormats.twelveHourFormat))
                                    append(" - ")
                                    append(periodIterator.value.endTime.toString(DateTimeFormats.twelveHourFormat))
                                }
                            // The stored colour is a hex string without '#'; parseColor throws on
                            // a bad one, and the alpha is forced to full.
                            color = ColorUtils.setAlphaComponent(Color.parseColor("#${periodIterator.value.color}"), 255)
                            periodEvents.add(this)
                        }
                    }
                }
                date = date.plusDays(1)
            }
        }

        // Tabs are rebuilt before the week is shown, because updateDisplayedWeek selects a tab by
        // currentWeek.
        updateTabs()

        updateDisplayedWeek(currentWeek)

        showEmptyStateHint()
    }

    override fun setCurrentSemester(semester: Semester) {
        // Finds the list position whose first destructured component equals semester.id and asks
        // the host to select it.
        currentHost.selectSpinnerItem(semesterList.indexOfFirst { (id, _) -> semester.id == id })
    }

    override fun setSemesters(semesters: List<Semester>) {
        semesterList = semesters

        val semesterNames = semesters.map { it.name }

        // The host shows the semester spinner, and SemesterSelectListener receives the chosen
        // position.
        currentHost.displaySpinner(
            ArrayAdapter<String>(
                requireContext(),
                R.layout.item_spinner_toolbar,
                semesterNames
            ).also { it.setDropDownViewResource(R.layout.item_spinner_dropdown) },
            SemesterSelectListener(semesters, this)
        )
    }

    override fun showError(error: Throwable) {
        showError(error, binding.swipeRefresh)
    }

    override fun showLoading() {
        // A new load starts again at the first week, and the views stay hidden until setData shows
        // them.
        currentWeek = 0

        binding.swipeRefresh.apply { isRefreshing = true }

        binding.weekView.visibility = View.GONE
        tabLayout?.visibility = View.GONE
        binding.fab.hide()
        rotationSpinner?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // No menu is built without an activity.
        if (isDetached || activity == null) return
        inflater.inflate(R.menu.menu_timetable, menu)
        menu
            .findItem(R.id.action_timetable_daytabs)
            ?.let { rotationSpinner = it.actionView?.findViewById(R.id.spinner_toolbar) }

        // The spinner is set up here only when a semester with a positive id is present; otherwise
        // setData does it later.
        if (selectedSemester.id > 0L) {
            setupRotationSpinner()
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this call onCreateOptionsMenu would not run, and rotationSpinner would never be
        // found.
        setHasOptionsMenu(true)

        return inflater
            .inflate(
                R.layout.fragment_timetable,
                container,
                false
            )
    }

    override fun onMonthChange(
        newYear: Int,
        newMonth: Int
    ): MutableList<WeekViewEvent> {
        // Calendar.MONTH counts from 0, hence the plus one. Only the month is compared, and all
        // events sit near the anchor date.
        return periodEvents.filter { it.startTime[Calendar.MONTH] + 1 == newMonth }.toMutableList()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // When nothing is selected no semester is stored, so the semesters are loaded afresh on
        // restore.
        presenter.getCurrentSemester()?.let { outState.putParcelable("semester", it) }
        outState.putInt("current_week", currentWeek)
        super.onSaveInstanceState(outState)
    }

    private class SemesterSelectListener(
        val semesters: List<Semester>,
        private val fragment: TimetableFragment
    ) : (Int) -> Unit {
        /**
         * Called with a position in the host's spinner; the timetable reloads only when the chosen
         * semester's id differs from the current one.
         */
        override fun invoke(nextSemesterIndex: Int) {
            val nextSemester = semesters[nextSemesterIndex]

            when {
                fragment.presenter.getCurrentSemester()?.id !=
                    nextSemester.id
                -> {
                    fragment.presenter.setCurrentSemester(nextSemester)
                    fragment.presenter.loadTimetable()
                }
            }
        }
    }

    private class SnackbarLayoutChangeListener(
        private val mView: Snackbar.SnackbarLayout
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // The listener removes itself on the first layout, so the behavior is replaced only
            // once.
            view.removeOnLayoutChangeListener(this)

            val layoutParams = mView.layoutParams

            when (layoutParams) {
                is CoordinatorLayout.LayoutParams -> {
                    layoutParams.behavior = DisableSwipeBehavior()
                    mView.layoutParams = layoutParams
                }
            }
        }
    }

    private class EditButtonTapListener(
        private val mFragment: TimetableFragment
    ) : TapTargetView.Listener() {
        /**
         * Tapping the highlighted target clicks the add button, which opens the editor for a new
         * class.
         */
        override fun onTargetClick(target: TapTargetView) {
            super.onTargetClick(target)
            mFragment.binding.fab.performClick()
        }
    }
}
