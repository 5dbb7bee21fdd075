/*
 * Shows one day of the planner as a page inside the parent PlannerFragment's pager and handles
 * that day's menu, dialogs and follow-up screens. onActivityCreated reads the page's date and
 * index from the arguments, builds the DayController that owns the list adapter, and asks the
 * presenter to load the day. The presenter answers through the DayView callbacks: setData,
 * showLoading, showNone and showError. Those callbacks feed the controller, the menu icons and the
 * parent's pager adapter. Lesson-plan actions open other activities with request codes, and
 * onActivityResult uses those codes to decide whether to reload this day or reset the pages around
 * it.
 */
package com.welretra.telrozo.ui.planner.day

import android.app.Activity.RESULT_OK
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.getSystemService
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welretra.android.fileutils.ChalkDownloadManager
import com.welretra.android.shared.data.RatingPrompt
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.date.DateFormats
import com.welretra.android.shared.ui.adapters.InfiniteDatePagerAdapter
import com.welretra.android.shared.ui.components.OptionPicker
import com.welretra.android.shared.data.exception.UserErrorException
import com.welretra.android.shared.util.extensions.viewBinding
import com.welretra.telrozo.R
import com.welretra.telrozo.data.mappers.toSimpleLessonParcel
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import app.binding.FragmentDayBinding
import app.binding.LinearEditBinding
import com.welretra.telrozo.shared.data.models.Day
import com.welretra.telrozo.shared.data.models.LessonPlan
import com.welretra.telrozo.shared.data.services.DayService
import com.welretra.telrozo.ui.copy_move.CopyMoveActivity
import com.welretra.telrozo.ui.edit_lesson.apply_template.ApplyTemplateActivity
import com.welretra.telrozo.ui.fragment.MvpBaseFragment
import com.welretra.telrozo.ui.importresource.DordeRexActivity
import com.welretra.telrozo.ui.planner.PlannerFragment
import com.welretra.telrozo.ui.planner.editschedule.EditScheduleActivity
import com.welretra.telrozo.ui.widgets.WidgetUpdateReceiver
import com.soywiz.klock.jvm.toDate
import app.result.observeLiveData
import com.welretra.telrozo.ui.standards.StandardsActivity
import app.result.showError
import app.result.toLocalDate
import org.joda.time.LocalDate
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import org.ocpsoft.prettytime.PrettyTime
import app.core.DateTimeFormats

class DayFragment: MvpBaseFragment<DayView, DayPresenter>(), DayView, InfiniteDatePagerAdapter.FragmentCallback, OptionPicker.Adapter {
	/**
	 * Server-format date string for this page; onActivityCreated sets it to "" when the arguments
	 * carry no date, and most later steps skip work while it is empty.
	 */
	lateinit var date: String
	override var firstLoad = false
	private lateinit var downloadManager: ChalkDownloadManager

	/**
	 * Casts on every access, so it throws if this fragment is hosted by anything other than a
	 * PlannerFragment.
	 */
	private val plannerFragment get() = parentFragment as PlannerFragment
	/**
	 * Set only once a non-blank date has been parsed, so code that runs before that must check
	 * isInitialized first.
	 */
	private lateinit var localDate: LocalDate

	val binding by viewBinding(FragmentDayBinding::bind)
	/**
	 * Mirrors the last setHasOptionsMenu call; onOptionsItemSelected ignores clicks while it is
	 * false.
	 */
	private var optionsMenuEnabled = false
	/**
	 * Kept from onCreateOptionsMenu so the sync icon and item states can be changed later; null
	 * until the menu is created.
	 */
	private var menu: Menu? = null
	private lateinit var controller: DayController

	/**
	 * This page's position in the parent pager, used for every call back into the parent adapter.
	 */
	private var dayIndex = 0
	private var ratingPromptShown = false

	private val inputMethodManager by lazy { requireContext().getSystemService<InputMethodManager>() }
	private val session: Session by inject()
	private val analyticsManager: AnalyticsManager by inject()
	private val dayService: DayService by inject()
	private val appName: String by inject(named("app_name"))
	private val ratingPrompt: RatingPrompt by inject()
	private var optionPickerDialog: DialogFragment? = null

	override fun createPresenter() = get<DayPresenter>()

	/**
	 * Clears pending presenter work first, so an older load cannot finish after this one and
	 * overwrite it. The date is also written into the arguments, so a recreated fragment reloads
	 * the same day.
	 */
	private fun loadDate(date: String) {
		if (date.isEmpty()) {
			return
		}

		cancelLoading()
		this.date = date
		this.localDate = LocalDate.parse(date, DateTimeFormats.combinedFormat)
		arguments?.putString("date", date)
		presenter.showDay(localDate)
		binding.swipeRefresh.isRefreshing = true
	}

	fun moveLessonPlan(lp: LessonPlan) {
		if (!validateLessonPlan(lp)) return

		startActivityForResult(Intent(requireContext(), CopyMoveActivity::class.java)
			.putExtras(bundleOf("copy" to false, "lesson_plan" to lp.toSimpleLessonParcel())), 5)
	}

	/**
	 * Takes the loaded Day from the presenter and keeps date and localDate in step with it. The
	 * setup tips are shown only when the day has lesson plans and the parent marks this page as a
	 * setup page. A day with no plans asks the parent to show its setup target instead.
	 */
	override fun setData(data: Day) {
		this.date = data.date.toString(DateFormats.DATE_SERVER_PATH)
		this.localDate = data.date.toLocalDate()

		var showSetup = false
		if (data.lessonPlans.isNotEmpty()) {
			if (plannerFragment.isSetupPage(dayIndex)) {
				showSetup = true
			}
		} else {
			plannerFragment.showSetupTarget(dayIndex)
		}

		// Posted so the refresh indicator changes after the current layout pass.
		binding.swipeRefresh.let { refresh -> refresh.post { refresh.isRefreshing = false } }
		binding.recyclerView.visibility = View.VISIBLE
		binding.emptyView.visibility = View.GONE
		controller.showTips = showSetup
		controller.day = data

		// Scroll down to the first item adapter if the setup tips are showing
		if (showSetup && data.lessonPlans.isNotEmpty()) {
			val lm = binding.recyclerView.layoutManager as? LinearLayoutManager
			lm?.scrollToPositionWithOffset(1, 0)
		}

		// Notify the adapter with the full date objects
		plannerFragment.adapter.updateDates(dayIndex, data.date.toLocalDate(), data.previousDay?.toLocalDate(), data.nextDay?.toLocalDate())
		updateMenuItems()
		activity?.invalidateOptionsMenu()

		// If the day is within the next 7 days, send an update to any widgets
		val today = LocalDate.now()
		val endDate = today.plusDays(7)
		val dayDate = data.date.toLocalDate()
		if (dayDate >= today && dayDate <= endDate) {
			WidgetUpdateReceiver.refreshAllWidgets(requireContext())
		}
	}

	/**
	 * Asks for confirmation before calling shiftBackward. It shares a title with confirmDelete,
	 * which calls shiftForward instead.
	 */
	fun confirmReset(lp: LessonPlan) {
		if (!validateLessonPlan(lp)) return

		AlertDialog.Builder(requireContext())
			.setTitle(R.string.planner_reset_confirmation_title)
			.setMessage(R.string.planner_reset_confirmation_message)
			.setPositiveButton(R.string.ok) { _, _ ->
				presenter.shiftBackward(localDate, lp)
			}
			.setNeutralButton(R.string.cancel, null)
			.show()
	}

	fun confirmDelete(lp: LessonPlan) {
		if (!validateLessonPlan(lp)) return

		AlertDialog.Builder(requireContext())
			.setTitle(R.string.planner_reset_confirmation_title)
			.setMessage(R.string.planner_remove_confirmation_message)
			.setPositiveButton(R.string.ok) { _, _ ->
				presenter.shiftForward(localDate, lp)
			}
			.setNeutralButton(R.string.cancel, null)
			.show()
	}

	override val isScreenTrackingEnabled get() = ratingPromptShown
	/**
	 * Clears the presenter's subscriptions, dropping any load that has not finished.
	 */
	override fun cancelLoading() {
		presenter.disposables.clear()
	}

	/**
	 * Counts the rotation choices offered in the picker. A rotation of zero or below gives
	 * (-rotation + 1) × working days: rotation -1 with 5 working days gives 10 items. A positive
	 * rotation is itself the count, so 6 gives 6 items. Both the day and its semester must be
	 * known, or the picker is empty.
	 */
	override fun getPickerItemCount(requestCode: Int): Int {
		val day = controller.day ?: return 0
		val semester = session.sessionInfo?.semesters?.firstOrNull { it.id == day.semesterId } ?: return 0

		return if (day.semesterRotation <= 0) {
			(day.semesterRotation * -1 + 1) * semester.numDaysWorking
		} else day.semesterRotation
	}

	/**
	 * The controller must exist before the adapter is attached and before loadDate, because
	 * setData and the menu code read controller.day.
	 */
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		downloadManager = ChalkDownloadManager(requireActivity())
		binding.recyclerView.layoutManager = LinearLayoutManager(activity)

		controller = DayController(
			fragment = this,
			dayService = dayService,
			analyticsManager = analyticsManager,
			appName = appName,
			ratingPrompt = ratingPrompt,
			connectivityObserver = connectivityObserver
		)

		binding.recyclerView.adapter = controller.adapter

		// Hides the keyboard once the list is scrolled more than 32dp from the top; at a density
		// of 2 that is more than 64 pixels.
		binding.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
			override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
				val scrollY = view.computeVerticalScrollOffset()
				val offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32F, requireContext().resources.displayMetrics).toInt()

				if (scrollY > offset) {
					inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
				}
			}
		})

		// A page built without arguments fails here at once rather than showing an empty day.
		val arguments = arguments ?: throw IllegalStateException("Required arguments were not given")
		date = arguments.getString("date") ?: ""
		dayIndex = arguments.getInt("index")
		// Registered before the date check so the parent adapter knows about this page even when
		// it has no date yet.
		plannerFragment.adapter.registerFragment(dayIndex, this)

		binding.swipeRefresh.setOnRefreshListener {
			// A page without a date never set localDate, so pull-to-refresh does nothing there.
			if (!this::localDate.isInitialized) return@setOnRefreshListener
			// The second argument forces a reload even when cached data exists; the sync icon
			// switches to "updating" right away.
			presenter.showDay(localDate, true)
			menu?.findItem(R.id.pb_sync_status)?.setIcon(R.drawable.ic_updating)
		}

		// Undated pages stop here, so they never load and never observe the rating prompt.
		if (date.isBlank()) {
			return
		}

		localDate = LocalDate.parse(date, DateTimeFormats.combinedFormat)
		loadDate(date)

		viewLifecycleOwner.observeLiveData(ratingPrompt.promptState) { state ->
			controller.promptState = state
			controller.requestModelBuild()
		}
	}

	/**
	 * Codes 3, 6 and 7 come from the standards, template and import screens opened below; codes 2
	 * and 4 are handled the same way. That branch ignores resultCode and acts only when data is
	 * returned. It throws if the lesson_plan extra is missing. With "reset" set it resets the
	 * pages; otherwise it reloads this day only if the returned plan is still on it. Code 8 (edit
	 * schedule) and code 5 (copy/move) reset the pages only on RESULT_OK.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (requestCode == 2) {
			controller.showRatingPrompt = true
		}

		when (requestCode) {
			2, 3, 4, 6, 7 -> when {
				data != null -> {
					val day = controller.day ?: return
					// Plans are matched by section and lesson plan number, not by id.
					val result = requireNotNull(data.getParcelableExtra<SimpleLessonParcel>("lesson_plan"))
					val lpIndex = day.lessonPlans.indexOfFirst { lp ->
						lp.sectionId == result.sectionId && lp.lessonPlanNumber == result.lessonPlanNumber
					}

					val reset = data.getBooleanExtra("reset", false)

					controller.showTips = false
					plannerFragment.completeSetupAt(dayIndex)

					if (reset)
						resetAll()
					else if (lpIndex >= 0)
						presenter.showDay(localDate)
				}
			}

			8 -> {
				if (resultCode == RESULT_OK)
					resetAll()
			}

			5 -> {
				if (resultCode == RESULT_OK)
					resetAll()
			}

			else -> super.onActivityResult(requestCode, resultCode, data)
		}
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		// Clears items already in the menu before inflating, so the day's items are not added
		// twice.
		menu.clear()
		inflater.inflate(R.menu.fragment_day, menu)
		this.menu = menu

		updateMenuItems()
		// A menu created while offline gets its day items disabled at once.
		if (!connectivityObserver.isConnected()) {
			setupOffline()
		}

		super.onCreateOptionsMenu(menu, inflater)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Also sets optionsMenuEnabled through the override below.
		setHasOptionsMenu(true)
		return inflater.inflate(R.layout.fragment_day, container, false)
	}

	/**
	 * The picker dialog is dismissed so it does not outlive the fragment. The download manager is
	 * released only if onActivityCreated got far enough to create it.
	 */
	override fun onDestroy() {
		optionPickerDialog?.dismiss()
		if (this::downloadManager.isInitialized) {
			downloadManager.release()
		}
		super.onDestroy()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Returning false lets other handlers see the click while this page is detached or its
		// menu is off.
		if (isDetached || !optionsMenuEnabled) {
			return false
		}

		when(item.itemId) {
			R.id.pb_new_offday -> showDateInputDialog()
			R.id.pb_rotation -> {
				// Any picker still open is closed first, so only one rotation picker exists at a
				// time.
				optionPickerDialog?.dismiss()

				// Open an OptionPicker
				optionPickerDialog = OptionPicker.createPicker(
					multiSelect = false,
					request = 0,
					selected = listOf(),
					resources = resources,
					description = getString(R.string.edit_time_chooser_set_rotation_event_title)
				)

				// This fragment is set as the picker's target; it supplies the item count, the
				// items and the selection callback.
				optionPickerDialog?.setTargetFragment(this, 0)
				optionPickerDialog?.show(requireFragmentManager(), optionPickerDialog?.tag)
			}
			R.id.pb_sync_status -> {
				showSyncStatus()
			}
			R.id.pb_export -> exportPdf()
			R.id.pb_delete_offday -> {
				controller.day?.offDay?.let { offDay ->
					presenter.deleteOffDay(offDay)
				}
			}
			R.id.pb_edit_schedule -> {
				startActivityForResult(Intent(
					requireContext(),
					EditScheduleActivity::class.java
				).putExtras(bundleOf("date" to date)), 8)
			}
			else -> return super.onOptionsItemSelected(item)
		}

		return true
	}

	override fun onPickerSelectionChanged(optionPicker: DialogFragment, requestCode: Int, selected: List<Int>) {
		// Expects at least one selected item; an empty list throws.
		presenter.rotateDay(localDate, selected.first())
		optionPickerDialog?.dismiss()
		optionPickerDialog = null
	}

	/**
	 * Reloads this page for another date string; an empty string leaves it unchanged.
	 */
	override fun reset(date: String) = loadDate(date)

	/**
	 * Does nothing once the fragment has left its parent. Otherwise it asks the parent adapter to
	 * reset the pages next to the visible pager item, then force-reloads this day if it has a
	 * date. It throws if the parent has no pager.
	 */
	override fun resetAll() {
		parentFragment ?: return
		plannerFragment.adapter.resetNeighbors(requireNotNull(plannerFragment.viewPager).currentItem)
		if (date.isNotEmpty()) presenter.showDay(localDate, true)
	}

	override fun setHasOptionsMenu(hasMenu: Boolean) {
		optionsMenuEnabled = hasMenu
		super.setHasOptionsMenu(hasMenu)
	}

	/**
	 * Labels picker entries to match getPickerItemCount. For a negative rotation each index splits
	 * into a cycle and a day: with 5 working days, index 7 becomes cycle 7/5+1 = 2 and day 7%5+1 =
	 * 3. Otherwise index 0 is labelled as day 1. Numbers use the user's rotation format when
	 * session settings exist. An unknown day or semester gives a blank item.
	 */
	override fun getPickerItem(requestCode: Int, index: Int): OptionPicker.PickerItem {
		val errItem = OptionPicker.PickerItem("", null)
		val day = controller.day ?: return errItem
		val semester = session.sessionInfo?.semesters?.firstOrNull { it.id == day.semesterId } ?: return errItem
		val userSettings = session.sessionInfo?.telrozoUserSettings

		return if (day.semesterRotation < 0) {
			val rotNumber = (index / semester.numDaysWorking) + 1
			val dayNumber = (index % semester.numDaysWorking) + 1

			val dayNumberString: String
			val rotNumberString: String

			if (userSettings != null) {
				dayNumberString = userSettings.formatRotationNumber(dayNumber)
				rotNumberString = userSettings.formatRotationNumber(rotNumber)
			} else {
				dayNumberString = dayNumber.toString()
				rotNumberString = rotNumber.toString()
			}

			val text = resources.getString(R.string.rotation_day_of_day, rotNumberString, dayNumberString)
			OptionPicker.PickerItem(text, null)
		} else {
			val dayNumberString = userSettings?.formatRotationNumber(index + 1) ?: (index + 1).toString()
			val text = resources.getString(R.string.rotation_day_number, dayNumberString)
			OptionPicker.PickerItem(text, null)
		}
	}

	override fun setupOffline() {
		super.setupOffline()

		// Only the items in MENU_ITEM_IDS are disabled, so the sync status item can still be used
		// offline.
		MENU_ITEM_IDS.forEach {
			menu?.findItem(it)?.isEnabled = false
		}

		controller.requestModelBuild()
	}

	override fun setupOnline() {
		super.setupOnline()

		val day = controller.day
		// Coming back online reloads the day unless the loaded copy was updated recently.
		if (day == null || !day.wasUpdatedRecently) {
			loadDate(date)
		}

		MENU_ITEM_IDS.forEach {
			menu?.findItem(it)?.isEnabled = true
		}

		controller.requestModelBuild()
	}

	override fun showError(error: Throwable) = showError(error, binding.recyclerView)
	override fun showLoading() {
		// INVISIBLE rather than GONE, so the list keeps its space while the refresh spinner shows.
		binding.recyclerView.visibility = View.INVISIBLE
		binding.emptyView.visibility = View.GONE
		binding.swipeRefresh.let { refresh -> refresh.post { refresh.isRefreshing = true } }
		menu?.findItem(R.id.pb_sync_status)?.setIcon(R.drawable.ic_updating)
	}

	/**
	 * Shows the empty view and marks the day as not synced. The parent is then asked to fill the
	 * neighbouring pages and refresh its title.
	 */
	override fun showNone() {
		binding.swipeRefresh.let { refresh -> refresh.post { refresh.isRefreshing = false } }

		binding.recyclerView.visibility = View.INVISIBLE
		binding.emptyView.visibility = View.VISIBLE

		menu?.findItem(R.id.pb_sync_status)?.setIcon(R.drawable.ic_not_synced)
		plannerFragment.adapter.fillNeighbors(dayIndex)
		plannerFragment.updateTitle()
	}

	fun openStandards(lp: LessonPlan) {
		startActivityForResult(Intent(requireContext(), StandardsActivity::class.java)
			.putExtras(bundleOf("lesson_plan" to lp.toSimpleLessonParcel())), 3)
	}

	fun openDordeRex(lp: LessonPlan) {
		startActivityForResult(Intent(requireContext(), DordeRexActivity::class.java)
			.putExtras(bundleOf("target_lesson_plan" to lp.toSimpleLessonParcel())), 7)
	}

	fun openApplyTemplate(lp: LessonPlan) {
		startActivityForResult(Intent(requireContext(), ApplyTemplateActivity::class.java)
			.putExtras(bundleOf("lesson_plan" to lp.toSimpleLessonParcel())), 6)
	}

	fun copyLessonPlan(lp: LessonPlan) {
		if (!validateLessonPlan(lp)) return

		startActivityForResult(Intent(requireContext(), CopyMoveActivity::class.java)
			.putExtras(bundleOf("copy" to true, "lesson_plan" to lp.toSimpleLessonParcel())), 5)
	}

	/**
	 * A plan with no id, or an id of zero or less, counts as unsaved; the user gets an error and
	 * the action stops.
	 */
	private fun validateLessonPlan(lp: LessonPlan): Boolean {
		if ((lp.id ?: 0L) > 0L) return true

		showError(UserErrorException(getString(R.string.planner_lesson_plan_missing_error)))
		return false
	}

	/**
	 * Asks for the off-day message. An empty entry reopens this dialog and shows a "message
	 * required" alert on top of it, so the user can try again; a non-empty entry creates the off
	 * day for localDate.
	 */
	private fun showDateInputDialog() {
		val dialogLayout = LinearEditBinding.inflate(layoutInflater)
		val dialog = AlertDialog.Builder(requireContext())
				.setTitle(R.string.planner_create_offday_title)
				.setView(dialogLayout.root)
				.setPositiveButton(R.string.create) { _, _ ->
					val message = dialogLayout.input.text?.toString()

					if (message.isNullOrEmpty()) {
						// Show the message as an error, the user didn't follow directions
						showDateInputDialog()

						AlertDialog.Builder(requireContext())
								.setTitle(null)
								.setMessage(R.string.message_required_error)
								.setPositiveButton(R.string.ok, null)
								.show()
					} else {
						presenter.createOffDay(localDate, message)
					}
				}
				.setNeutralButton(R.string.cancel, null)
		.show()

		dialogLayout.input.requestFocus()
		// Keeps the keyboard open for the focused input while the dialog is shown.
		dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
	}

	/**
	 * Picks the sync dialog text from four cases. With no day loaded and a connection, no dialog
	 * is shown; without a connection the day is reported as not synced. With a day loaded, online
	 * shows the last update as relative time. Offline shows the same, except that a lastUpdate of
	 * epoch zero is reported as prepopulated data.
	 */
	private fun showSyncStatus() {
		val day = controller.day
		val titleAndMessage =
				if (day == null) {
					if (connectivityObserver.isConnected()) {
						return
					}
					getString(R.string.sync_status_not_synced_title) to getString(R.string.sync_status_not_synced_message)
				} else {
					val dateString = PrettyTime().format(day.lastUpdate.toDate())
					if (connectivityObserver.isConnected()) {
						getString(R.string.sync_status_online_title) to getString(R.string.sync_status_online_last_updated, dateString)
					} else {
						if (day.lastUpdate.unixMillisLong == 0L) {
							getString(R.string.sync_status_offline_title) to getString(R.string.sync_status_prepopulated_message)
						} else {
							getString(R.string.sync_status_offline_title) to getString(R.string.sync_status_offline_last_updated, dateString)
						}
					}
				}

		AlertDialog.Builder(requireContext())
			.setTitle(titleAndMessage.first)
			.setMessage(titleAndMessage.second)
			.setPositiveButton(R.string.dismiss, null)
		.show()
	}

	/**
	 * Each lookup returns early if its item is missing, leaving the items after it untouched.
	 * Epoch zero in lastUpdate picks the prepopulated icon, the same rule showSyncStatus uses.
	 */
	private fun updateMenuItems() {
		val day = controller.day

		val syncStatus = menu?.findItem(R.id.pb_sync_status) ?: return
		if (day == null) {
			syncStatus.setIcon(if (connectivityObserver.isConnected()) R.drawable.ic_updating else R.drawable.ic_not_synced)
			return
		}

		if (day.lastUpdate.unixMillisLong == 0L) {
			syncStatus.setIcon(R.drawable.ic_prepopulated)
		} else {
			syncStatus.setIcon(R.drawable.ic_updated)
		}

		val editSpecialTime = menu?.findItem(R.id.pb_rotation) ?: return
		// The rotation item is titled with the day's rotation name and hidden when that name is
		// blank.
		if (day.rotationName.isBlank()) {
			editSpecialTime.isVisible = false
		} else {
			editSpecialTime.title = day.rotationName
			editSpecialTime.isVisible = true
		}

		val createOffDay = menu?.findItem(R.id.pb_new_offday) ?: return
		val deleteOffDay = menu?.findItem(R.id.pb_delete_offday) ?: return
		val editSchedule = menu?.findItem(R.id.pb_edit_schedule) ?: return

		// Creating an off day and deleting one never show together; editing the schedule is
		// offered only on days that are not off days.
		if (day.offDay == null) {
			// Show the new offday item
			createOffDay.isVisible = true
			deleteOffDay.isVisible = false
			editSchedule.isVisible = true
		} else {
			// Show the delete offday item
			createOffDay.isVisible = false
			deleteOffDay.isVisible = true
			editSchedule.isVisible = false
		}

	}

	/**
	 * Builds the export URL from the domain string by replacing every "api" with "export", then
	 * adds the day's date and fixed layout options. The progress dialog cannot be cancelled and is
	 * closed only by the download's completion callback.
	 */
	private fun exportPdf() {
		// Resolve the Chalk domain from the @string
		val chalkDomain = getString(R.string.chalk_domain)

		val query = "?margins=half&standards=full&sticky_note=show"
		val url = "${chalkDomain.replace("api", "export")}/telrozo/day/$date.pdf$query".toUri()

		val progress = ProgressDialog.show(requireContext(), null, getString(R.string.exporter_pdf_progress_message), true, false)

		// Parses the date again only to format the PDF title.
		val localizedDate = LocalDate.parse(date, DateTimeFormats.combinedFormat).toString(DateTimeFormats.dayMonthYearFormat)
		val pdfTitle = getString(R.string.planner_pdf_title, localizedDate)
		downloadManager.startDownload(url, pdfTitle, isSaved = true, configure = {
			setMimeType("application/pdf")

			// Add the Chalk headers
			addRequestHeader("User-Agent", "Chalk-Mobile")
			addRequestHeader("App-Version", "1.12.13")
			addRequestHeader("App-Version-Name", "1.12.13")
			addRequestHeader("App-Name", getString(R.string.app_name))
			addRequestHeader("Mobile-OS", "Android")
			addRequestHeader("auth-token", session.authToken ?: "")
		}, onComplete = { _, _, _ ->
			progress.dismiss()
		})

		// Tracked once the download has started, not when it finishes.
		analyticsManager.trackEvent("day_exported", mapOf("date" to date))
	}

	companion object {
		/**
		 * Items turned off by setupOffline and back on by setupOnline.
		 */
		private val MENU_ITEM_IDS = arrayOf(
			R.id.pb_rotation,
			R.id.pb_new_offday,
			R.id.pb_delete_offday,
			R.id.pb_export,
			R.id.pb_edit_schedule
		)
	}
}
