/*
 * Runs a paged signup form. A ViewPager moves one input group into view per page, and the field
 * layouts are slid or faded by layered transitions that follow the pager's scroll. Text-change
 * streams feed the presenter, and onValidChanged calls updateNavigation, which grows or shrinks
 * the adapter's page count so the user can only move past pages whose input is valid. The last
 * page holds the terms checkbox and the action button that calls presenter.signup. Afterwards
 * setData may save a credential through the Google credentials API, then starts semester setup and
 * finishes with RESULT_OK. In onCreate the screen size must be read before the transitions are
 * built, and the credentials client is created last.
 */
package com.welretra.telrozo.ui.setup.signup

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager

import com.welretra.android.shared.data.models.SessionInfo
import com.welretra.android.shared.data.exception.UserErrorException
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.setup.semester.SetupSemesterActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status

import setup.SetupRepository

import io.reactivex.Observable

import app.binding.FormBinding

import app.ui.base.ChalkMvpBaseActivity

import org.koin.android.ext.android.get

import app.animation.ColorPagerAdapter
import app.animation.AlphaTransition
import app.animation.LayeredTransitionDispatcher
import app.animation.TranslationTransition

import app.interpolation.FractionInterpolator

import com.jakewharton.rxbinding3.widget.textChanges

import app.result.AppDialogs
import com.welretra.android.design.extensions.isSmallDevice

import kotlin.math.abs

/**
 * Implements OnConnectionFailedListener because enableAutoManage(this, this) in onCreate needs a
 * listener for connection failures.
 */
class SignupActivity : ChalkMvpBaseActivity<SignupView, SetupRepository>(), SignupView, GoogleApiClient.OnConnectionFailedListener {


    /**
     * Both stay 0 until onCreate reads the display size, and the transition builders capture them
     * when they are called.
     */
    private var screenWidth = 0f
    private var screenHeight = 0f
    /**
     * Set and cleared by the animator listener in animateToPage. While it is true, advance ignores
     * presses and onPageSelected skips focus, counter and navigation updates.
     */
    private var isAnimating = false

    /**
     * Inflated on first access, which is setContentView in onCreate; NONE is used because it is
     * only read on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { FormBinding.inflate(layoutInflater) }
    private lateinit var adapter: ColorPagerAdapter
    private lateinit var googleApiClient: GoogleApiClient
    private val inputMethodManager by lazy { ContextCompat.getSystemService(this, InputMethodManager::class.java) }
    /**
     * Emits the trimmed email. As a side effect, every emission rewrites the welcome subtitle, so
     * each subscriber triggers that update again.
     */
    override val emailChanges: Observable<String> by lazy {
        binding.email.textChanges().map { it.trim().toString() }.doOnNext { binding.includedLayout.subtitleText.text = Html.fromHtml(getString(R.string.welcome, it)); }
    }
    /**
     * Emits the untrimmed first name and mirrors it into the footer text on every emission.
     */
    override val firstNameChanges: Observable<String> by lazy {
        binding.firstName.textChanges().map { it.toString() }.doOnNext { binding.includedLayout.footerText.text = getString(R.string.user, it); }
    }
    /**
     * Last name, password and confirmation are passed raw, with no trimming, unlike the email.
     */
    override val lastNameChanges: Observable<String> by lazy { binding.lastName.textChanges().map { it.toString() } }
    override val passwordChanges: Observable<String> by lazy { binding.password.textChanges().map { it.toString() } }
    override val passwordConfirmationChanges: Observable<String> by lazy { binding.passwordConfirmation.textChanges().map { it.toString() } }

    val isValid: Boolean = false

    /**
     * The presenter instance is resolved from Koin rather than constructed here.
     */
    override fun createPresenter(): SetupRepository = get()


    /**
     * The button and checkbox are restored first so the form is usable if this activity stays
     * open. Setup starts here unless the credentials client is connected, in which case the save
     * callback starts it or leaves it to onActivityResult.
     */
    override fun setData(data: SessionInfo) {
        binding.includedLayout.progressBar.visibility = View.INVISIBLE
        binding.includedLayout.actionButton.visibility = View.VISIBLE
        binding.includedLayout.checkBox.isEnabled = true

        if (googleApiClient.isConnected) {
            // The credential is keyed by the email and named "first last"; the Editable last name
            // is turned into text by the string concatenation.
            val cred = Credential.Builder(binding.email.text.toString())
                    .setPassword(binding.password.text.toString())
                    .setName(binding.firstName.text.toString() + " " + binding.lastName.text)
                    .build()

            Auth.CredentialsApi.save(googleApiClient, cred).setResultCallback(object : ResultCallback<Status> {
                override fun onResult(result: Status) {
                    // Only a failed save that offers a resolution prompts the user; a success, or
                    // a failure without a resolution, goes straight to setup.
                    if (!result.isSuccess && result.hasResolution()) {
                        try {
                            // Once the prompt has launched, setup continues from
                            // onActivityResult. If launching throws, setup starts here.
                            result.startResolutionForResult(this@SignupActivity, 1)
                            return
                        } catch (ignored: Exception) {
                        }

                    }
                    startSemesterSetup()
                }
            })
        } else {
            startSemesterSetup()
        }
    }

    /**
     * RESULT_OK tells whoever launched this activity that signup completed, and finish removes the
     * form from the back stack.
     */
    private fun startSemesterSetup() {
        startActivity(Intent(this, SetupSemesterActivity::class.java))
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onConnectionFailed(result: ConnectionResult) {

    }

    /**
     * The checkbox is disabled as well as the button hidden so the terms cannot change
     * mid-request; the terms text's click handler also checks isEnabled.
     */
    override fun showLoading() {
        binding.includedLayout.progressBar.visibility = View.VISIBLE
        binding.includedLayout.actionButton.visibility = View.INVISIBLE
        binding.includedLayout.checkBox.isEnabled = false
    }


    /**
     * Restores the same controls setData restores, so the user can retry after the error dialog.
     */
    override fun showError(error: Throwable) {
        AppDialogs.showError(this, error, binding.content)
        binding.includedLayout.progressBar.visibility = View.INVISIBLE
        binding.includedLayout.actionButton.visibility = View.VISIBLE
        binding.includedLayout.checkBox.isEnabled = true
    }


    /**
     * An invalid page shows a page-specific dialog; for example, position 0 with a malformed email
     * shows onboarding_fill_email. Otherwise, if no animation is running, it moves forward one
     * page.
     */
    private fun advance() {
        val position = binding.viewPager.currentItem

        if (!isPageValid(position)) {
            val error = UserErrorException(when (position) {
                0 -> getString(R.string.onboarding_fill_email)
                1 -> getString(R.string.setup_fill_name)
                2 -> getString(R.string.onboarding_fill_phone)
                3 -> getString(R.string.setup_fill_password)
                4 -> getString(R.string.setup_fill_confirmation)
                else -> ""
            })

            AppDialogs.showError(this, error, binding.content)
        } else if (position < TOTAL_PAGES && isPageValid(position) && !isAnimating) {
            // Position 4 is the last input page, so the fab and keyboard are hidden before sliding
            // to the terms page.
            if (position == 4) {
                binding.fab.hide()
                inputMethodManager?.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            }

            // Tracked on every advance from page 0, including after the user has gone back to it.
            if (position == 0) {
                presenter.analyticsManager.trackSignup()
            }

            animateToPage()
        }
    }

    // Moves the pager by one page per step in the given direction using a fake drag,
    // so the registered page transitions play along.
    private fun animateToPage(direction: Int = 1) {
        // The animator runs from 0 to one pager width per step; with a width of 1080 and direction
        // -1, it covers 1080 px over 500 ms.
        val animator = ValueAnimator.ofInt(0, binding.viewPager.width * abs(direction))
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                isAnimating = false
                if (binding.viewPager.isFakeDragging) {
                    binding.viewPager.endFakeDrag()
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
                if (binding.viewPager.isFakeDragging) {
                    binding.viewPager.endFakeDrag()
                }
            }

            override fun onAnimationStart(animation: Animator) {
                isAnimating = true
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animator.interpolator = AccelerateDecelerateInterpolator()
        // fakeDragBy takes a relative offset, so each frame drags only by the change since the
        // previous frame.
        var oldDragPosition = 0
        animator.addUpdateListener { animation ->
            val dragPosition = animation.animatedValue as Int
            val dragOffset = dragPosition - oldDragPosition
            oldDragPosition = dragPosition
            if (binding.viewPager.isFakeDragging) {
                // A negative drag scrolls content leftwards to the next page, so forward moves
                // flip the sign and backward moves keep it positive.
                binding.viewPager.fakeDragBy(dragOffset.toFloat() * if (direction > 0) -1 else 1)
            }
        }
        animator.duration = 500
        // If the user is already dragging, beginFakeDrag does not start, isFakeDragging stays
        // false and the update listener does nothing.
        if (!binding.viewPager.isFakeDragging) {
            binding.viewPager.beginFakeDrag()
        }
        animator.start()
    }

    /**
     * "Complete" decides whether the fab shows, while isPageValid decides whether the next page
     * unlocks. They differ only on pages 0 and 4, where "entered" is checked instead of "valid".
     */
    private fun isPageComplete(page: Int): Boolean {
        return when (page) {
            0 -> presenter.isEmailEntered()
            1 -> presenter.isFirstNameValid()
            2 -> presenter.isLastNameValid()
            3 -> presenter.isPasswordValid()
            4 -> presenter.isPasswordConfirmationEntered()
            else -> false
        }
    }

    private fun isPageValid(page: Int): Boolean {
        return when (page) {
            0 -> presenter.isEmailValid()
            1 -> presenter.isFirstNameValid()
            2 -> presenter.isLastNameValid()
            3 -> presenter.isPasswordValid()
            4 -> presenter.isPasswordConfirmationValid()
            else -> false
        }
    }

    /**
     * Takes a 1-based page. Position 5 gives 6, which exceeds TOTAL_PAGES, so the title keeps
     * showing "5 of 5" on the submit page.
     */
    private fun showPageCounter(page: Int) {
        if (page <= TOTAL_PAGES) {
            binding.titleView.text = getString(R.string.page_title, page, TOTAL_PAGES)
        }
    }

    /**
     * Each builder wraps one layout in a dispatcher and registers it on the pager. The arguments,
     * including screenWidth and the current translations, are evaluated now, so they must run
     * after onCreate reads the screen size.
     */
    private fun animateHeaderIn() {
        val transition = LayeredTransitionDispatcher(binding.emailLayout)
        transition.addTransition(TranslationTransition(0, 0f, 1f, binding.emailLayout.translationX, binding.emailLayout.translationY, -screenWidth, 0f, FractionInterpolator.Linear, true))

        binding.viewPager.addTransition(transition)
    }

    private fun animateTopFields() {
        val transition = LayeredTransitionDispatcher(binding.nameLayout)
        transition.addTransition(TranslationTransition(0, 0f, 1f, screenWidth, binding.nameLayout.translationY, -screenWidth, 0f, FractionInterpolator.Linear, true))
        transition.addTransition(TranslationTransition(1, 0f, 1f, 0f, binding.nameLayout.translationY, -screenWidth, 0f, FractionInterpolator.Linear, true))

        binding.viewPager.addTransition(transition)
    }

    private fun animateMiddleFields() {
        val transition = LayeredTransitionDispatcher(binding.extraLayout)
        transition.addTransition(TranslationTransition(0, 0f, 1f, screenWidth, binding.extraLayout.translationY, 0f, 0f, FractionInterpolator.Linear, true))
        transition.addTransition(TranslationTransition(1, 0f, 1f, screenWidth, binding.extraLayout.translationY, -screenWidth, 0f, FractionInterpolator.Linear, true))
        transition.addTransition(TranslationTransition(2, 0f, 1f, 0f, binding.extraLayout.translationY, -screenWidth, 0f, FractionInterpolator.Linear, true))

        binding.viewPager.addTransition(transition)
    }

    private fun animateLowerFields() {
        val transition = LayeredTransitionDispatcher(binding.noteLayout)
        transition.addTransition(TranslationTransition(0, 0f, 1f, screenWidth, binding.noteLayout.translationY, 0f, 0f, FractionInterpolator.Linear, true))
        transition.addTransition(TranslationTransition(3, 0f, 1f, screenWidth, binding.noteLayout.translationY, -screenWidth, 0f, FractionInterpolator.Linear, true))
        transition.addTransition(TranslationTransition(4, 0f, 1f, 0f, binding.noteLayout.translationY, -screenWidth, 0f, FractionInterpolator.Linear, true))

        binding.viewPager.addTransition(transition)
    }

    private fun animateBottomFields() {
        val transition = LayeredTransitionDispatcher(binding.addressLayout)
        transition.addTransition(TranslationTransition(0, 0f, 1f, screenWidth, binding.addressLayout.translationY, 0f, 0f, FractionInterpolator.Linear, true))
        transition.addTransition(TranslationTransition(2, 0f, 1f, screenWidth, binding.addressLayout.translationY, -screenWidth, 0f, FractionInterpolator.Linear, true))
        transition.addTransition(TranslationTransition(3, 0f, 1f, 0f, binding.addressLayout.translationY, -screenWidth, 0f, FractionInterpolator.Linear, true))

        binding.viewPager.addTransition(transition)
    }

    /**
     * The support action bar must be set before setDisplayHomeAsUpEnabled, or supportActionBar is
     * null and those calls are skipped.
     */
    private fun setUpListeners() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        binding.fab.setOnClickListener { advance() }
        // Next, Done or a hardware Enter all advance. Returning true consumes the action so the
        // IME does not also move focus itself.
        val editorActionListener = TextView.OnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                advance()
                true
            } else false
        }
        binding.email.setOnEditorActionListener(editorActionListener)
        binding.firstName.setOnEditorActionListener(editorActionListener)
        binding.lastName.setOnEditorActionListener(editorActionListener)
        binding.password.setOnEditorActionListener(editorActionListener)
        binding.passwordConfirmation.setOnEditorActionListener(editorActionListener)
        binding.includedLayout.actionButton.setOnClickListener {
            presenter.signup(
                binding.email.text.toString(),
                binding.firstName.text.toString(),
                binding.lastName.text.toString(),
                binding.password.text.toString(),
                binding.passwordConfirmation.text.toString()
            )
        }

        // Sets the initial state for position 0. updateNavigation reads the adapter, which is why
        // setUpPager runs before this in onCreate.
        showPageCounter(1)
        updateNavigation()

        // The touch listener runs before the end icon's click toggles masking, so a non-null
        // transformation means the field was masked when tapped. Returning false lets the toggle
        // still happen.
        binding.extraInputLayout.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                presenter.analyticsManager.trackEvent("password_visibility_button_toggled", mapOf(
                        "is_visible" to (binding.password.transformationMethod != null),
                        "screen" to "setup_password"
                ))
            }

            false
        }
        binding.passwordConfirmationInputLayout.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                presenter.analyticsManager.trackEvent("password_visibility_button_toggled", mapOf(
                        "is_visible" to (binding.passwordConfirmation.transformationMethod != null),
                        "screen" to "setup_password_confirmation"
                ))
            }

            false
        }

        // Terms and conditions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The two-argument fromHtml exists only from API 24, so older devices use the
            // single-argument form.
            binding.includedLayout.titleText.text = Html.fromHtml(getString(R.string.tos), Html.FROM_HTML_MODE_COMPACT)
        } else {
            binding.includedLayout.titleText.text = Html.fromHtml(getString(R.string.tos))
        }
        // LinkMovementMethod makes links inside the terms text clickable.
        binding.includedLayout.titleText.movementMethod = LinkMovementMethod.getInstance()
        // A tap elsewhere on the text toggles the checkbox, but not while loading has disabled it.
        binding.includedLayout.titleText.setOnClickListener { if (binding.includedLayout.checkBox.isEnabled) binding.includedLayout.checkBox.toggle() }
        binding.includedLayout.checkBox.setOnCheckedChangeListener { _, checked -> binding.includedLayout.actionButton.isEnabled = checked }

        binding.email.requestFocus()
    }

    /**
     * Positions the final page's elements (footer, subtitle, button, checkbox, terms text) off
     * screen by multiples of the screen size so they slide in near position 4. The page title and
     * subtitle fade there.
     */
    private fun animatePageElements() {
        val passwordTransition = LayeredTransitionDispatcher(binding.includedLayout.footerText)
        passwordTransition.addTransition(TranslationTransition(0, 0f, 1f, binding.includedLayout.footerText.translationX, -screenHeight / 2, 0f, 0f, FractionInterpolator.Linear, true))
        passwordTransition.addTransition(TranslationTransition(4, 0f, 1f, binding.includedLayout.footerText.translationX, -screenHeight / 2, 0f, screenHeight / 2, FractionInterpolator.Linear, true))
        binding.viewPager.addTransition(passwordTransition)

        val articleTransition = LayeredTransitionDispatcher(binding.includedLayout.subtitleText)
        articleTransition.addTransition(TranslationTransition(0, 0f, 1f, screenWidth, binding.includedLayout.subtitleText.translationY, 0f, 0f, FractionInterpolator.Linear, true))
        articleTransition.addTransition(TranslationTransition(4, 0f, 1f, screenWidth, binding.includedLayout.subtitleText.translationY, -screenWidth, 0f, FractionInterpolator.Linear, true))
        binding.viewPager.addTransition(articleTransition)

        val buttonTransition = LayeredTransitionDispatcher(binding.includedLayout.actionButton)
        buttonTransition.addTransition(TranslationTransition(0, 0f, 1f, binding.includedLayout.actionButton.translationX, screenHeight * 3 / 2, 0f, 0f, FractionInterpolator.Linear, true))
        buttonTransition.addTransition(TranslationTransition(4, 0f, 1f, binding.includedLayout.actionButton.translationX, screenHeight * 3 / 2, 0f, -(screenHeight * 3) / 2, FractionInterpolator.Linear, true))
        binding.viewPager.addTransition(buttonTransition)

        val tosTransition = LayeredTransitionDispatcher(binding.includedLayout.checkBox)
        tosTransition.addTransition(TranslationTransition(0, 0f, 1f, binding.includedLayout.checkBox.translationX, screenHeight * 3 / 2, 0f, 0f, FractionInterpolator.Linear, true))
        tosTransition.addTransition(TranslationTransition(4, 0f, 1f, binding.includedLayout.checkBox.translationX, screenHeight * 3 / 2, 0f, -(screenHeight * 3) / 2, FractionInterpolator.Linear, true))
        binding.viewPager.addTransition(tosTransition)

        val tosCheckTransition = LayeredTransitionDispatcher(binding.includedLayout.titleText)
        tosCheckTransition.addTransition(TranslationTransition(0, 0f, 1f, binding.includedLayout.titleText.translationX, screenHeight * 3 / 2, 0f, 0f, FractionInterpolator.Linear, true))
        tosCheckTransition.addTransition(TranslationTransition(4, 0f, 1f, binding.includedLayout.titleText.translationX, screenHeight * 3 / 2, 0f, -(screenHeight * 3) / 2, FractionInterpolator.Linear, true))
        binding.viewPager.addTransition(tosCheckTransition)

        // Subtitle
        val subtitleTransition = LayeredTransitionDispatcher(binding.subtitleView)
        subtitleTransition.addTransition(AlphaTransition(4, 0f, 1f, 1f, 0f, FractionInterpolator.Linear, true))
        binding.viewPager.addTransition(subtitleTransition)

        // Title
        val titleTransition = LayeredTransitionDispatcher(binding.titleView)
        titleTransition.addTransition(AlphaTransition(4, 0f, 1f, 1f, 0f, FractionInterpolator.Linear, true))
        binding.viewPager.addTransition(titleTransition)
    }

    /**
     * The adapter starts with one page, so swiping is impossible until updateNavigation unlocks
     * page 1.
     */
    private fun setUpPager() {
        adapter = ColorPagerAdapter(supportFragmentManager)
        adapter.setPageCount(1)
        binding.viewPager.adapter = adapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {


            }

            // Skipped while a fake drag runs. onAnimationEnd clears isAnimating before
            // endFakeDrag, so the selection that settles the drag can still update focus and
            // navigation.
            override fun onPageSelected(position: Int) {
                if (isAnimating) {
                    return
                }

                when (position) {
                    0 -> binding.email.requestFocus()
                    1 -> binding.firstName.requestFocus()
                    2 -> binding.lastName.requestFocus()
                    3 -> binding.password.requestFocus()
                    4 -> binding.passwordConfirmation.requestFocus()

                    5 -> {
                        // Submit
                        inputMethodManager?.hideSoftInputFromWindow(binding.viewPager.windowToken, 0)
                    }
                }

                showPageCounter(position + 1)
                updateNavigation()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Keeps at most one unlocked page past a valid current page. Example: at position 0 with a
     * valid email and a count of 1, the count becomes 2. If the email is still entered but
     * invalid, the count drops back to 1. If it is cleared, the fab hides and the count also drops
     * to 1.
     */
    private fun updateNavigation() {
        val currentPos = binding.viewPager.currentItem
        val isValid = isPageValid(currentPos)
        val isComplete = isPageComplete(currentPos)

        if (isComplete && currentPos != TOTAL_PAGES) {
            binding.fab.show()
            // A count that is already larger, after going back, is left alone while the page stays
            // valid, so earlier progress is kept.
            if (adapter.getPageCount() < currentPos + 2 && isValid) {
                adapter.setPageCount(currentPos + 2)
                adapter.notifyDataSetChanged()
            } else if (!isValid) {
                if (adapter.getPageCount() > currentPos + 1) {
                    adapter.setPageCount(currentPos + 1)
                    adapter.notifyDataSetChanged()
                }
            }
        } else {
            binding.fab.hide()
            // Uses the non-short-circuit boolean or; on position 5 isComplete is false, so only
            // the fab is hidden.
            if (!isComplete or !isValid) {
                if (adapter.getPageCount() > currentPos + 1) {
                    adapter.setPageCount(currentPos + 1)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The top system-bar inset pads the app bar and the bottom inset pads the pager, keeping the
     * pager's other padding. The insets are returned unconsumed, so children still receive them.
     */
    private fun applyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding.appBar.setPadding(0, insets.top, 0, 0)
        binding.viewPager.setPadding(binding.viewPager.paddingLeft, binding.viewPager.paddingTop, binding.viewPager.paddingRight, insets.bottom)
        return windowInsets
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Small devices are locked to portrait. If setting the orientation throws, the exception
        // is swallowed and the orientation stays unchanged.
        if (isSmallDevice) {
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (e: Exception) {
            }
        }
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.content) { v, windowInsets -> applyWindowInsets(v, windowInsets) }

        // Read before the transition builders below, which capture these sizes.
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        screenWidth = point.x.toFloat()
        screenHeight = point.y.toFloat()

        setUpPager()
        setUpListeners()

        animateHeaderIn()
        animateTopFields()
        animateMiddleFields()
        animateBottomFields()
        animateLowerFields()

        animatePageElements()

        // Called once the pager, adapter and listeners exist, because view callbacks such as
        // onValidChanged read the adapter.
        presenter.start()

        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle. If it
        // is not connected when setData runs, the credential save is skipped.
        googleApiClient = GoogleApiClient
                .Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build()
    }

    /**
     * Re-evaluates the fab and the unlocked page count after a validity change.
     */
    override fun onValidChanged() {
        updateNavigation()
    }

    /**
     * Request code 1 matches the save resolution in setData. Setup starts whatever the result
     * code, so declining the save prompt still continues.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            startSemesterSetup()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Steps back one page with the same fake-drag animation; only on the first page does back
     * leave the activity.
     */
    override fun onBackPressed() {
        if (binding.viewPager.currentItem > 0) {
            animateToPage(-1)
        } else {
            super.onBackPressed()
        }
    }


    /**
     * The toolbar's up arrow behaves exactly like back, stepping through pages before leaving.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Counts the input pages at positions 0 to 4; position 5, reachable once page 4 is valid,
         * is the terms and submit page.
         */
        private const val TOTAL_PAGES = 5
    }
}
