/*
 * Runs a five-page semester setup wizard in a pager that only lets the user move forward once each
 * step's input passes the presenter's checks. Input (name text, picked start and end dates, a
 * spinner rotation and a bitmask of checked days) reaches the presenter through the exposed
 * observables that bindViewInputs subscribes to at the end of onCreate. onValidChanged re-runs
 * updateNavigation, which shows or hides the next button and grows or shrinks the adapter's page
 * count so pages past an invalid step cannot be reached. Forward and back moves go through a timed
 * fake drag, with isAnimating suppressing page-change handling meanwhile, while panels are moved
 * by transitions registered on the pager per page index. Submitting hands off to the presenter,
 * whose results come back through showLoading, showError and setData.
 */
package com.welretra.telrozo.ui.setup.semester

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.os.Bundle
import android.os.Vibrator
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import app.ui.base.ChalkMvpBaseActivity
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.ui.login.LoginActivity
import com.welretra.android.shared.data.exception.UserErrorException
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.setup.host.SetupHostActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import app.binding.MainBinding
import di.scopeOf
import app.interpolation.FractionInterpolator.Linear
import app.result.AppDialogs
import com.welretra.android.design.extensions.isLargeDevice
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.LocalDate
import g6.SetupSemesterPresenter
import com.jakewharton.rxbinding3.widget.textChanges
import app.animation.AlphaTransition
import app.animation.ColorPagerAdapter
import app.animation.LayeredTransitionDispatcher
import app.animation.TranslationTransition
import app.core.DateTimeFormats

class SetupSemesterActivity : ChalkMvpBaseActivity<SetupSemesterView, SetupSemesterPresenter>(), SetupSemesterView {
    /**
     * Built on first access; onCreate's setContentView(binding.root) is normally that access, and
     * every later binding use gets the same instance.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { MainBinding.inflate(layoutInflater) }
    private var screenWidth = 0f
    private var screenHeight = 0f
    /**
     * Set true when a scroll animation starts and false when it ends or is cancelled; while true,
     * onPageSelected skips its UI updates and validateCurrentPage will not start another scroll.
     */
    private var isAnimating = false
    private lateinit var pagerAdapter: ColorPagerAdapter

    // Input streams
    private val startDateSubject = BehaviorSubject.create<LocalDate>()
    private val endDateSubject = BehaviorSubject.create<LocalDate>()

    private val inputMethodManagerLazy by lazy { ContextCompat.getSystemService(this, InputMethodManager::class.java) }
    private val vibratorLazy by lazy { ContextCompat.getSystemService(this, Vibrator::class.java) }

    private val inputMethodManager get() = inputMethodManagerLazy
    private val vibrator get() = vibratorLazy

    override val nameChanges: Observable<String> by lazy {
        binding.name.textChanges().map { it.toString() }
    }
    /**
     * doOnNext runs per subscription, so the label is only updated while something subscribes to
     * startDateChanges, and once for each subscriber.
     */
    override val startDateChanges = startDateSubject.doOnNext {
        binding.labelFive.text = it.toString(DateTimeFormats.defaultFormat)
    }
    override val endDateChanges = endDateSubject.doOnNext {
        binding.labelTwo.text = it.toString(DateTimeFormats.defaultFormat)
    }
    /**
     * Fed by the spinner listener in setupViews; daysTaughtChanges is fed by the day checkboxes'
     * bitmask.
     */
    override val rotationChanges = BehaviorSubject.create<Int>()
    override val daysTaughtChanges = BehaviorSubject.create<Int>()

    /**
     * Pages 0 to 3 each map to one presenter check; the finish page (4) and any other index count
     * as invalid.
     */
    private fun isPageValid(page: Int) = when (page) {
        0 -> presenter.isNameValid()
        1 -> presenter.isDateOrderValid()
        2 -> presenter.isRotationValid()
        3 -> presenter.isDaysTaughtValid()
        else -> false
    }

    /**
     * Readiness decides whether the next button appears. Page 1 needs the dates to have been
     * changed, while pages 2 and 3 are always ready, so the button shows even when they are
     * invalid and a tap surfaces the error from validateCurrentPage.
     */
    private fun isPageReady(page: Int) = when (page) {
        0 -> presenter.isNameValid()
        1 -> presenter.isDatesChanged()
        2, 3 -> true
        else -> false
    }

    /**
     * Only weeks 1 to 4 change the label; the finish page passes 5, so the label keeps showing
     * week 4 of 4.
     */
    private fun setWeekLabel(week: Int) {
        if (week <= 4) binding.labelSix.text = getString(R.string.title_week_label, week, 4)
    }

    private fun validateCurrentPage() {
        val index = binding.viewPager.currentItem
        val isValid = isPageValid(index)
        if (!isValid) {
            // Pages 0 and 3 share one message, page 1 has its own, and every other index gets an
            // empty message.
            val error = UserErrorException(when (index) {
                0, 3 -> getString(R.string.setup_days_are_blank)
                1 -> getString(R.string.setup_date_order_invalid)
                else -> ""
            })
            AppDialogs.showError(this, error, binding.content)
        } else if (index < 4 && isPageValid(index) && !isAnimating) {
            if (index == 3) {
                binding.fab.hide()
                inputMethodManager?.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            }
            animateScroll(1)
        }
    }

    private fun setupPager() {
        pagerAdapter = ColorPagerAdapter(supportFragmentManager)
        // Starts with only the first page; updateNavigation adds pages one at a time as steps
        // become valid.
        pagerAdapter.pageCount = 1
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Don't do anything
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Runs for user swipes and programmatic page changes; while a fake-drag scroll is
            // running everything below is skipped.
            override fun onPageSelected(position: Int) {
                // Don't update ui if animating
                if (isAnimating) return
                // Disable editing on avoid tracking on old edittext
                binding.name.isEnabled = position == 0

                // Keyboard tracking
                if (position == 0) binding.name.requestFocus()
                else {
                    binding.name.clearFocus()
                    // Focus is cleared first so the name field no longer holds the keyboard on
                    // later pages.
                    inputMethodManager?.hideSoftInputFromWindow(binding.viewPager.windowToken, 0)
                }

                // Update specific ui elements
                setWeekLabel(position + 1)
                updateNavigation()
            }
        })
    }

    override fun onBackPressed() {
        // Past the first page, back scrolls one page left; on the first page it asks whether to
        // abandon setup instead.
        if (binding.viewPager.currentItem > 0) animateScroll(-1)
        else AlertDialog.Builder(this)
                .setTitle(R.string.setup_cancel_title)
                .setMessage(R.string.setup_cancel_message)
                .setPositiveButton(R.string.setup_cancel_confirm) { _: DialogInterface, _: Int ->
                    presenter.clearAuthToken()
                    // Abandoning clears the auth token through the presenter, opens login and
                    // finishes this activity so back cannot return to it.
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }
                .setNeutralButton(R.string.action_cancel, null)
                .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The toolbar up arrow behaves exactly like the back button.
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops before any view is set up when the base class's ready flag is false.
        if(!ready) return
        // Large devices are locked to portrait; any exception from the request is ignored.
        if(isLargeDevice) try { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT } catch (ignored: Exception) { }
        setContentView(binding.root)
        // The app bar is padded by the status-bar inset, and each section by the action bar height
        // plus that inset; an action bar of 168px with a 72px top inset gives each section 240px
        // of top padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.content) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.appBar.setPadding(0, insets.top, 0, 0)
            val typedValue = TypedValue()
            theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
            val actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics) + insets.top
            binding.sectionThree.setPadding(0, actionBarSize, 0, 0)
            binding.sectionOne.setPadding(0, actionBarSize, 0, 0)
            binding.sectionFour.setPadding(0, actionBarSize, 0, 0)
            binding.sectionTwo.setPadding(0, actionBarSize, 0, 0)
            windowInsets
        }

        // Get screen size
        val screenSize = Point()
        // Screen size must be read before the animate calls below, because their transitions use
        // screenWidth and screenHeight as they are when registered.
        windowManager.defaultDisplay.getSize(screenSize)
        screenWidth = screenSize.x.toFloat()
        screenHeight = screenSize.y.toFloat()

        // Setup ui
        setupPager()
        setupViews()

        // Setup animations
        animateNamePanel()
        animateStartPanel()
        animateSidePanel()
        animateGradePanel()
        animateFinishPanel()

        // Bound last, after every view and listener feeding the input streams exists.
        presenter.bindViewInputs()
    }

    /**
     * Shows the next button when the current page is ready and adds or removes the
     * following page depending on whether the current page is valid
     */
    private fun updateNavigation() {
        // Worked example: on page 1 with two pages and a valid page, 2 < 3 raises the count to 3.
        // If page 1 turns invalid while 3 pages exist, 3 > 2 cuts it back to 2, so later pages
        // cannot be swiped to. When ready and valid with enough pages already present, nothing
        // changes.
        val index = binding.viewPager.currentItem
        val isValid = isPageValid(index)
        val isReady = isPageReady(index)

        // Set button visibility
        if (isReady && index != 4) {
            binding.fab.show()

            // Add page
            val needsAdd = pagerAdapter.pageCount < index + 2
            if (needsAdd && isValid) {
                pagerAdapter.pageCount = index + 2
                pagerAdapter.notifyDataSetChanged()
            } else if (!isValid && pagerAdapter.pageCount > index + 1) {
                // Remove page
                pagerAdapter.pageCount = index + 1
                pagerAdapter.notifyDataSetChanged()
            }
        } else {
            // Hide the button
            binding.fab.hide()
            // On the finish page isReady is false, so this branch runs, but with five pages the
            // count is already index + 1 and stays as it is.
            if (!isReady || !isValid) {
                // Remove panels
                if (pagerAdapter.pageCount > index + 1) {
                    pagerAdapter.pageCount = index + 1
                    pagerAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Animates a value from 0 to the pager width times |direction| over 500 ms and feeds the
     * per-frame difference to fakeDragBy, negated when moving forward since dragging left advances
     * a page.
     */
    private fun animateScroll(direction: Int) {
        val increment = binding.viewPager.width * Math.abs(direction)
        val animator = ValueAnimator.ofInt(0, increment)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
                if (binding.viewPager.isFakeDragging) binding.viewPager.endFakeDrag()
            }

            override fun onAnimationCancel(animation: Animator) {
                isAnimating = false
                if (binding.viewPager.isFakeDragging) binding.viewPager.endFakeDrag()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                isAnimating = true
            }

        })
        // fakeDragBy takes relative offsets, so the last animated value is kept to turn absolute
        // values into steps; frames at 0, 30 and 100 give drags of 30 and 70.
        var oldDragPosition = 0
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener {
            val incrementDp = it.animatedValue as Int
            val dragBy = incrementDp - oldDragPosition
            oldDragPosition = incrementDp
            // Frames arriving when no fake drag is active are ignored.
            if (binding.viewPager.isFakeDragging) binding.viewPager.fakeDragBy(dragBy * (if (direction > 0) -1 else 1).toFloat())
        }
        animator.duration = 500
        // The fake drag begins before start() so the first update already has a drag to move;
        // endFakeDrag in the end and cancel callbacks lets the pager settle on a page.
        if (!binding.viewPager.isFakeDragging) binding.viewPager.beginFakeDrag()
        animator.start()
    }

    private fun animateStartPanel() {
        // sectionOne gets transitions on pages 0 and 1: page 0 starts from screenWidth, one screen
        // to the right, page 1 from its current X, and both end at -screenWidth.
        var holder = LayeredTransitionDispatcher(binding.sectionOne)
        holder.addTransition(TranslationTransition(0,
                0f, 1f, screenWidth, binding.sectionOne.translationY,
                -screenWidth, 0f, Linear, true))
        holder.addTransition(TranslationTransition(1, 0f, 1f,
                binding.sectionOne.translationX, binding.sectionOne.translationY,
                -screenWidth, 0f, Linear, true))
        binding.viewPager.addTransition(holder)
    }

    private fun animateGradePanel() {
        // sectionTwo gets transitions on pages 0, 2 and 3: it comes in from screenWidth to 0 on
        // page 0 and moves towards -screenWidth on pages 2 and 3.
        var holder = LayeredTransitionDispatcher(binding.sectionTwo)
        holder.addTransition(TranslationTransition(0,
                0f, 1f, screenWidth, binding.sectionTwo.translationY,
                0f, 0f, Linear, true))
        holder.addTransition(TranslationTransition(2, 0f, 1f,
                screenWidth, binding.sectionTwo.translationY,
                -screenWidth, 0f, Linear, true))
        holder.addTransition(TranslationTransition(3, 0f, 1f,
                binding.sectionTwo.translationX, binding.sectionTwo.translationY,
                -screenWidth, 0f, Linear, true))
        binding.viewPager.addTransition(holder)
    }

    private fun animateNamePanel() {
        // Name
        var holder = LayeredTransitionDispatcher(binding.labelThree)
        holder.addTransition(TranslationTransition(0, 0f, 1f,
                binding.labelThree.translationX, binding.labelThree.translationY,
                -screenWidth, 0f, Linear, true))
        binding.viewPager.addTransition(holder)
        holder = LayeredTransitionDispatcher(binding.name)
        holder.addTransition(TranslationTransition(1, 0f, 1f,
                binding.name.translationX, binding.name.translationY,
                -screenWidth, 0f, Linear, true))
        binding.viewPager.addTransition(holder)
    }

    private fun animateFinishPanel() {
        // Finish
        var holder = LayeredTransitionDispatcher(binding.includedLayout.headerPanel)
        holder.addTransition(TranslationTransition(0, 0f, 1f,
                binding.includedLayout.headerPanel.translationX, -screenHeight / 2f, 0f, 0f, Linear, true))
        holder.addTransition(TranslationTransition(3, 0f, 1f,
                binding.includedLayout.headerPanel.translationX, -screenHeight / 2f, 0f, screenHeight / 2f, Linear, true))
        binding.viewPager.addTransition(holder)
        holder = LayeredTransitionDispatcher(binding.includedLayout.contentPanel)
        holder.addTransition(TranslationTransition(0, 0f, 1f,
                screenWidth, binding.includedLayout.contentPanel.translationY, 0f, 0f, Linear, true))
        holder.addTransition(TranslationTransition(3, 0f, 1f,
                screenWidth, binding.includedLayout.contentPanel.translationY, -screenWidth, 0f, Linear, true))
        binding.viewPager.addTransition(holder)
        holder = LayeredTransitionDispatcher(binding.includedLayout.submitButton)
        holder.addTransition(TranslationTransition(0, 0f, 1f,
                binding.includedLayout.submitButton.translationX, screenHeight * 3f / 2f, 0f, 0f, Linear, true))
        holder.addTransition(TranslationTransition(3, 0f, 1f,
                binding.includedLayout.submitButton.translationX, screenHeight * 3f / 2f, 0f, -screenHeight * 3f / 2f, Linear, true))
        binding.viewPager.addTransition(holder)
        holder = LayeredTransitionDispatcher(binding.labelSeven)
        // The week labels fade with alpha going from 1 to 0 on page 3, as the finish page comes
        // in.
        holder.addTransition(AlphaTransition(3, 0f, 1f, 1f, 0f, Linear, true))
        binding.viewPager.addTransition(holder)
        holder = LayeredTransitionDispatcher(binding.labelSix)
        holder.addTransition(AlphaTransition(3, 0f, 1f, 1f, 0f, Linear, true))
        binding.viewPager.addTransition(holder)
    }

    private fun animateSidePanel() {
        // sectionFour gets transitions on pages 0, 1 and 2, from screenWidth to 0, then from
        // screenWidth and its current X towards -screenWidth.
        var holder = LayeredTransitionDispatcher(binding.sectionFour)
        holder.addTransition(TranslationTransition(0, 0f, 1f, screenWidth,
                binding.sectionFour.translationY, 0f, 0f, Linear, true))
        holder.addTransition(TranslationTransition(1, 0f, 1f, screenWidth,
                binding.sectionFour.translationY, -screenWidth, 0f, Linear, true))
        holder.addTransition(TranslationTransition(2,
                0f, 1f, binding.sectionFour.translationX, binding.sectionFour.translationY,
                -screenWidth, 0f, Linear, true))
        binding.viewPager.addTransition(holder)
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Setup button
        binding.fab.setOnClickListener { validateCurrentPage() }

        // Done, Next or a hardware Enter on the name field act like the next button; other actions
        // return false and fall through to default handling.
        binding.name.setOnEditorActionListener() setOnEditorActionListener@ { _, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER)) {
                validateCurrentPage()
                return@setOnEditorActionListener true
            } else return@setOnEditorActionListener false
        }

        // From January to May the school year began in the previous calendar year
        val today = LocalDate.now()
        // Month 3 of year Y gives year Y-1 and nextYear Y, while any month from 6 on gives Y and
        // Y+1.
        val isSpringTerm = today.monthOfYear in 1..5
        var year = today.year
        if (isSpringTerm) year--
        var nextYear = year + 1
        binding.labelThree.text = getString(R.string.label_school_year, year, nextYear)

        binding.labelFive.setOnClickListener {
            // The picker reports zero-based months, hence monthOfYear + 1 for LocalDate; the
            // lambda's year parameter shadows the outer year.
            DatePickerDialog.newInstance({ _, year, monthOfYear, dayOfMonth -> startDateSubject.onNext(LocalDate(year, monthOfYear + 1, dayOfMonth)) },
                    year,
                    7,
                    1).apply {
                isThemeDark = true
                accentColor = ContextCompat.getColor(this@SetupSemesterActivity, R.color.color)
                show(supportFragmentManager, tag)
            }
        }
        binding.labelTwo.setOnClickListener {
            DatePickerDialog.newInstance({ _, year, monthOfYear, dayOfMonth -> endDateSubject.onNext(LocalDate(year, monthOfYear + 1, dayOfMonth)) },
                    nextYear,
                    5,
                    30).apply {
                isThemeDark = true
                accentColor = ContextCompat.getColor(this@SetupSemesterActivity, R.color.color)
                show(supportFragmentManager, tag)
            }
        }

        val adapter = ArrayAdapter<String>(this, R.layout.spinner_toolbar_item, resources.getStringArray(R.array.setup_spinner_options))
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_toolbar_item)
        binding.spinner.adapter = adapter
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions up to 3 give 0..-3, later positions give 1, 2, ...
                val rotation = if (position > 3) position - 3 else position * -1
                rotationChanges.onNext(rotation)
            }
        }

        // Allow the user to check day buttons
        val daysViews = listOf(
                binding.checkThree,
                binding.checkOne,
                binding.checkFive,
                binding.checkSeven,
                binding.checkSix,
                binding.checkTwo,
                binding.checkFour)
        // Each change rebuilds the whole mask from every box and vibrates for 30 ms, so unchecking
        // all boxes emits 0.
        val listener = CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            vibrator?.vibrate(30)
            // Each checked day sets its own bit in the mask
            var sum = 0
            // List order sets the bits: checkThree is 1 and checkOne is 2, so checking checkThree
            // and checkFive gives 1 + 4 = 5.
            daysViews.forEachIndexed { index, view ->
                if (view.isChecked) sum += Math.pow(2.0, index.toDouble()).toInt()
            }
            daysTaughtChanges.onNext(sum)
        }

        daysViews.forEach { it.setOnCheckedChangeListener(listener) }
        // The presenter reports back through showLoading, showError and setData.
        binding.includedLayout.submitButton.setOnClickListener { presenter.submitSemester() }

        // Sets up the first page directly, since no page selection happens for the initial item.
        setWeekLabel(1)
        updateNavigation()

        // Default focus to the edit text
        binding.name.requestFocus()
        inputMethodManager?.showSoftInputFromInputMethod(binding.name.windowToken, 0)
    }

    /** Shows the progress view in place of the submit button */
    override fun showLoading() {
        binding.includedLayout.progressView.visibility = View.VISIBLE
        binding.includedLayout.submitButton.visibility = View.INVISIBLE
    }

    /**
     * The presenter comes from the dependency-injection scope rather than being built here.
     */
    override fun createPresenter(): SetupSemesterPresenter = scopeOf().get(SetupSemesterPresenter::class, null, null)

    /** Shows the error and brings the submit button back */
    override fun showError(error: Throwable) {
        // Leaves the user on the finish page with the submit button visible so they can try again.
        AppDialogs.showError(this, error, binding.content)
        binding.includedLayout.progressView.visibility = View.INVISIBLE
        binding.includedLayout.submitButton.visibility = View.VISIBLE
    }

    override fun setData(data: Semester) {
        binding.includedLayout.progressView.visibility = View.INVISIBLE
        binding.includedLayout.submitButton.visibility = View.VISIBLE
        // After a successful submit, setup moves on to the host screen and this activity finishes
        // so back cannot return to it.
        startActivity(Intent(this, SetupHostActivity::class.java))
        finish()
    }

    /**
     * Re-runs the navigation check whenever validity changes, so the button and page count follow
     * the latest input.
     */
    override fun onValidChanged() {
        updateNavigation()
    }
}
