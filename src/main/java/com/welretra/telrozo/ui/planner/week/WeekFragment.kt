/*
 * Shows one week of lesson plans in a calendar-style week view, as one page of the planner's date
 * pager. The arguments supply a date and a page index; loadWeek asks the presenter, which answers
 * through setData with a Week. setData turns each lesson plan into a week-view event whose id
 * encodes its day and lesson position, then sizes the view to the week's date span. The week and
 * events fields are read by the click listener, the date labels and onMonthChange, so setData
 * replaces them together. Tapping a teaching lesson opens the edit screen, and its result either
 * reloads the surrounding pages or hands the changed lesson to the presenter.
 */
package com.welretra.telrozo.ui.planner.week

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf

import com.alamkanak.weekview.MonthLoader

import com.welretra.android.design.extensions.contrastingForegroundColor
import com.welretra.android.design.extensions.isLargeDevice
import com.welretra.android.design.extensions.isSmallDevice
import com.welretra.android.fileutils.ChalkDownloadManager
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.date.DateFormats
import com.welretra.android.shared.ui.adapters.InfiniteDatePagerAdapter
import com.welretra.android.shared.util.extensions.viewBinding
import com.welretra.telrozo.R
import com.welretra.telrozo.data.mappers.toSimpleLessonParcel
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.shared.data.models.Week
import com.welretra.telrozo.ui.edit_lesson.EditLessonActivity
import com.welretra.telrozo.ui.fragment.MvpBaseFragment
import com.welretra.telrozo.ui.planner.PlannerFragment
import com.welretra.telrozo.ui.widgets.WidgetUpdateReceiver

import databinding.FragmentWeekBinding

import app.result.showError
import app.result.toLocalDate

import planner.weekpager.WeekPresenter

import com.alamkanak.weekview.DateTimeInterpreter
import com.alamkanak.weekview.WeekViewEvent

import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.LocalTime

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

import app.core.DateTimeFormats

import com.soywiz.klock.DateTime
import com.soywiz.klock.days

import java.util.Calendar
import java.util.Locale

import kotlin.math.abs

class WeekFragment : MvpBaseFragment<WeekView, WeekPresenter>(), WeekView,
    InfiniteDatePagerAdapter.FragmentCallback, MonthLoader.MonthChangeListener {
    private val binding by viewBinding(FragmentWeekBinding::bind)

    private val session by inject<Session>()
    private val analytics by inject<AnalyticsManager>()
    /**
     * Created in onActivityCreated, so onDestroy checks isInitialized before releasing it.
     */
    private lateinit var downloadManager: ChalkDownloadManager

    override var firstLoad = false
    private var optionsMenuEnabled = false

    /**
     * Starts as the "date" argument and is replaced by setData with the loaded week's own date;
     * blank means there is nothing to load.
     */
    lateinit var date: String
    /**
     * This page's position in the planner adapter, used to register the page and report its dates.
     */
    private var index: Int = 0

    /**
     * Rebuilt on every setData; onMonthChange only filters it.
     */
    private val events = arrayListOf<WeekViewEvent>()
    private var week = Week()

    override val isScreenTrackingEnabled: Boolean = false

    override fun createPresenter(): WeekPresenter = get()

    /**
     * Clearing the presenter's disposables drops any load still running, so an older response
     * cannot land after a newer request.
     */
    override fun cancelLoading() {
        presenter.disposables.clear()
    }

    private fun exportWeekPdf() {
        val urlString = getString(R.string.telrozo_url)
        // The export host is the configured base URL with "api" replaced by "export"; every
        // occurrence of "api" is replaced.
        val url = urlString.replace("api", "export")
        val uri = Uri.parse("$url/telrozo/week/$date.pdf?layout=all_sections&margins=half&standards=full&show_sticky=true")
        val progressDialog = ProgressDialog.show(requireContext(), null, getString(R.string.generating_report), true, false)
        // Joda's parse throws if date is not in combinedFormat, so export needs a loaded or valid
        // date.
        val dateTime =
            LocalDate.parse(date, DateTimeFormats.combinedFormat).toString(DateTimeFormats.dayMonthYearFormat)
        val fileName = getString(R.string.file_name_week_report, dateTime)
        // The trailing callback runs when the download finishes and closes the dialog whatever its
        // three arguments hold.
        downloadManager.startDownload(uri, fileName, true, {
            setMimeType("application/pdf")
            addRequestHeader("User-Agent", "Example-Mobile")
            addRequestHeader("App-Version", "1121300")
            addRequestHeader("App-Version-Name", "1.12.13")
            addRequestHeader("App-Name", getString(R.string.application_name))
            addRequestHeader("Mobile-OS", "Android")
            // With no token an empty header is sent.
            addRequestHeader("auth-token", session.authToken ?: "")
        }) { _, _, _ ->
            progressDialog?.dismiss()
        }
        // Tracked as soon as the download is queued, not when it completes.
        analytics.trackEvent("week_exported", mapOf("date" to date))
    }

    /**
     * Stores the date in the arguments so a recreated fragment reloads the same week; the spinner
     * shows even offline, and setupOnline calls this again once connected.
     */
    fun loadWeek(date: String) {
        cancelLoading()

        arguments?.putString("date", date)
        binding.swipeRefresh.isRefreshing = true
        if (connectivityObserver.isConnected()) {
            presenter.loadWeekForDate(date)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.swipeRefresh.isEnabled = false
        downloadManager = ChalkDownloadManager(requireActivity())

        // Missing arguments are treated as a programming error and crash here.
        val arguments = this.arguments ?: throw IllegalStateException("Required arguments were not given")
        date = arguments.getString("date") ?: ""
        index = arguments.getInt("index")

        // Registering lets the adapter call reset on this page later.
        plannerFragment.adapter.registerFragment(index, this)

        // Event ids are <day index> * EVENT_ID_DAY_STEP + <lesson plan index>
        binding.weekView.setOnEventClickListener { event, _ ->
            val (dayIndex, lessonIndex) = event.id / EVENT_ID_DAY_STEP to event.id % EVENT_ID_DAY_STEP
            val lessonPlan = week.days[dayIndex.toInt()].lessonPlans[lessonIndex.toInt()]
            // Taps on non-teaching entries are ignored.
            if (lessonPlan.isTeaching) {
                startActivityForResult(
                    Intent(requireContext(), EditLessonActivity::class.java)
                        .putExtras(bundleOf("lesson_plan" to lessonPlan.toSimpleLessonParcel())),
                    SHOW_ACTIVITY_CODE
                )
            }
        }
        binding.weekView.monthChangeListener = this
        binding.weekView.dateTimeInterpreter = object : DateTimeInterpreter {
            override fun interpretDate(date: Calendar): String {
                val inputDate = LocalDate.fromCalendarFields(date)
                // A day outside the loaded week finds nothing, so its label has no rotation name.
                val inputDay = week.days.firstOrNull {
                    it.date.toLocalDate() == inputDate
                }

                // Rotation names only fit on wide screens
                val rotationName =
                inputDay?.rotationName
                    .takeIf { !requireContext().isSmallDevice && resources.configuration.screenWidthDp >= 800 }

                return (rotationName
                    ?.let { "$it | " }
                    ?: "") + inputDate.toString(DateTimeFormats.dayMonthFormat)
            }

            // Hour labels use 12-hour form, so 13 shows as 1 with its am/pm marker.
            override fun interpretTime(hour: Int): String =
                LocalTime(hour, 0).toString("h a")
        }

        binding.weekView.setTextColorPicker {
            // Events are drawn at alpha 170, so the text color is chosen against the fully opaque
            // color.
            ColorUtils.setAlphaComponent(it.color, 0xFF)
                .contrastingForegroundColor(requireContext())
        }

        // With a blank date the view is set up but nothing is requested.
        if (date.isBlank()) return

        loadWeek(date)
    }

    /**
     * WeekView asks for the previous, the current and the next month and keeps all three answers,
     * so each month gets only its own events of the week's list (newMonth is one-based). setData
     * refills that list.
     */
    override fun onMonthChange(newYear: Int, newMonth: Int): List<WeekViewEvent> =
        events.filter { it.startTime[Calendar.YEAR] == newYear && it.startTime[Calendar.MONTH] + 1 == newMonth }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            SHOW_ACTIVITY_CODE -> {
                data?.apply {
                    // requireNotNull throws if the result lacks the lesson; a null result does
                    // nothing and resultCode is not checked.
                    val lessonPlanParcel = requireNotNull(getParcelableExtra<SimpleLessonParcel>("lesson_plan"))
                    if (getBooleanExtra("reset", false)) resetAll() else presenter.showLessonPlan(lessonPlanParcel, week)
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun resetAll() {
        // Without a parent the plannerFragment cast would fail, so nothing is done.
        if (parentFragment == null) return
        // Resets the pages around the pager's current item, then reloads this week if a date is
        // known.
        plannerFragment.adapter.resetNeighbors(plannerFragment.viewPager.currentItem)
        date.apply { if (this.isNotEmpty()) presenter.loadWeekForDate(this) }
    }

    private var optionsMenu: Menu? = null
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps repeated calls from duplicating items.
        optionsMenu = menu.apply {
            clear()
            inflater.inflate(R.menu.menu_week, this)
        }
        // A menu created while offline starts with export disabled.
        if (!connectivityObserver.isConnected()) setupOffline()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_week, container, /*attachToRoot=*/false)
    }

    override fun onDestroy() {
        if (this::downloadManager.isInitialized) downloadManager.release()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns false, without handling, when detached or when the menu was turned off through
        // setHasOptionsMenu.
        return if (!isDetached && optionsMenuEnabled) {
            when (item.itemId) {
                // let turns the Unit result of the export into true, marking the item as handled.
                R.id.action_export -> exportWeekPdf().let { true }
                else -> super.onOptionsItemSelected(item)
            }
        } else false
    }

    override fun setData(data: Week) {
        week = data

        // Kill loading
        binding.swipeRefresh.let { refresh -> refresh.post { refresh.isRefreshing = false } }

        // Later reloads and exports use the week's server date rather than the requested one.
        date = data.date.format(DateFormats.DATE_SERVER_PATH)
        events.clear()

        var minimumDate: DateTime? = null
        var maximumDate: DateTime? = null // The start and end dates of the week

        // Scans every day for the earliest and latest dates, so days need not be sorted.
        data.days.forEachIndexed { dayIndex, day ->
                val rawDate = day.date
                val currentMinimum = minimumDate
                if (currentMinimum == null || rawDate < currentMinimum) minimumDate = rawDate
                val currentMaximum = maximumDate
                if (currentMaximum == null || rawDate > currentMaximum) maximumDate = rawDate

            day.lessonPlans.forEachIndexed { index, lessonPlan ->
                val lessonPlanDate = rawDate.toLocalDate()
                // Times must match the padded 12-hour format; a mismatch throws and aborts the
                // whole setData.
                val startTime = LocalTime.parse(lessonPlan.startTime, DateTimeFormats.twelveHourPaddedFormat)
                val startDate = lessonPlanDate.toDateTime(startTime).toCalendar(Locale.US)
                val endTime = LocalTime.parse(lessonPlan.endTime, DateTimeFormats.twelveHourPaddedFormat)
                val endDate = lessonPlanDate.toDateTime(endTime).toCalendar(Locale.US)

                val eventName = lessonPlan.sectionName

                // The click listener decodes this id and indexes week.days with it, so it must
                // match the week assigned above.
                val weekViewEvent = WeekViewEvent(dayIndex * EVENT_ID_DAY_STEP + index, eventName, startDate, endDate).apply {
                    // 1.2.6 draws the location after the bold name, so the title goes there.
                    if (lessonPlan.isTeaching) location = "\n${lessonPlan.title}"
                    // The stored color lacks the "#" prefix; alpha 170 of 255 makes events partly
                    // translucent, and an invalid color string throws.
                    color = ColorUtils.setAlphaComponent(Color.parseColor("#${lessonPlan.color}"), 170)
                }

                events += weekViewEvent
            }
        }

        // An empty week falls back to the epoch and the day after, giving two visible days.
        val firstDate = minimumDate ?: DateTime.EPOCH
        val lastDate = maximumDate ?: firstDate + 1.days

        // Scrolls to the earliest start hour of any lesson: lessons at 9:00 and 7:30 give 7; no
        // lessons give 8.
        val startTime = events.minByOrNull { it.startTime.get(Calendar.HOUR_OF_DAY) }
            ?.startTime?.get(Calendar.HOUR_OF_DAY) ?: DEFAULT_START_HOUR

        // Both bounds inclusive: a Monday-to-Friday week gives 4 + 1 = 5 days.
        binding.weekView.numberOfVisibleDays = (lastDate - firstDate).days.toInt() + 1
        binding.weekView.apply {
            minDate = null
            maxDate = null
            minDate = firstDate.toLocalDate().toDateTimeAtStartOfDay().toCalendar(Locale.US)
            maxDate = lastDate.toLocalDate().toDateTimeAtStartOfDay().toCalendar(Locale.US)
            notifyDatasetChanged()
        }

        binding.weekView.visibility = View.VISIBLE
        // Large devices scroll half an hour earlier, so hour 7 becomes 6.5.
        binding.weekView.goToHour(startTime - if (requireContext().isLargeDevice) 0.5 else 0.0)

        // Lets the pager build the neighboring pages from this week's own previous and next dates,
        // either of which may be null.
        plannerFragment.adapter.updateDates(index,
            week.date.toLocalDate(),
            week.previousWeek?.toLocalDate(),
            week.nextWeek?.toLocalDate()
        )

        val startDate = week.date.toLocalDate()
        val today = LocalDate.now()
        // Refreshes widgets only when the week starts today or up to 14 days before: a start 10
        // days ago refreshes, one 20 days ago or in the future does not.
        if (startDate <= today && abs(Days.daysBetween(startDate, today).days) <= 14) WidgetUpdateReceiver.refreshAllWidgets(
            requireContext()
        ) // Update widget if today is this week or within two weeks of today
    }

    /**
     * Throws if there is no parent or it is not a PlannerFragment.
     */
    private val plannerFragment: PlannerFragment get() = parentFragment as PlannerFragment

    /**
     * Called by the adapter after registerFragment, for example when resetAll resets neighboring
     * pages.
     */
    override fun reset(date: String) {
        loadWeek(date)
    }

    /**
     * Mirrors the flag so onOptionsItemSelected can ignore items once the menu is turned off.
     */
    override fun setHasOptionsMenu(hasMenu: Boolean) {
        optionsMenuEnabled = hasMenu
        super.setHasOptionsMenu(hasMenu)
    }

    /**
     * Offline the list is hidden, the title shown and export disabled.
     */
    override fun setupOffline() {
        super.setupOffline()
        binding.swipeRefresh.visibility = View.INVISIBLE
        binding.title.visibility = View.VISIBLE
        optionsMenu?.findItem(R.id.action_export)?.isEnabled = false
    }

    override fun setupOnline() {
        super.setupOnline()
        // With no date known, the offline layout stays as it is.
        if (date.isBlank()) return

        loadWeek(date)
        binding.swipeRefresh.visibility = View.VISIBLE
        binding.title.visibility = View.GONE
        optionsMenu?.findItem(R.id.action_export)?.isEnabled = true
    }

    override fun showError(error: Throwable) {
        // The error is shown against the swipe-refresh view.
        showError(error, binding.swipeRefresh)
    }

    companion object {
        private const val DEFAULT_START_HOUR = 8
        private const val SHOW_ACTIVITY_CODE = 1
        /**
         * Lesson indexes below 1000 keep ids of different days apart.
         */
        private const val EVENT_ID_DAY_STEP = 1000L
    }
}
