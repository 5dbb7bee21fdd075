/*
 * Shows a pager of dates, one day or one week per page, and picks the mode in onActivityCreated
 * from saved state, screen orientation and setup mode. The current adapter is shared by the
 * page-change listener, the host activity's Day/Week tabs and the date picker. The pager starts on
 * adapter.dayCount / 2 and returns there after a tab switch, a picked date or reaching either end.
 * While setupMode is on, tab taps are ignored; completeSetupAt or showSetupTarget clears it and
 * tells the host activity that setup is finished. onSaveInstanceState writes the dates, mode and
 * setup flag that onActivityCreated reads back.
 */
package com.welretra.telrozo.ui.planner

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.rx.ParcelableSparseArray
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.ui.adapters.InfiniteDatePagerAdapter
import com.welretra.android.shared.util.extensions.viewBinding
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.HostActivity
import com.welretra.telrozo.ui.fragment.BaseFragment
import com.welretra.telrozo.ui.planner.day.DayPagerAdapter
import com.welretra.telrozo.ui.setup.SetupCompletionActivity
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.tabs.TabLayout
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import app.binding.FragmentPlannerBinding
import app.result.hasFastNetwork
import app.result.hasNetwork
import org.joda.time.LocalDate
import org.koin.android.ext.android.inject
import planner.weekpager.WeekPagerAdapter

class PlannerFragment : BaseFragment(), InfiniteDatePagerAdapter.Callback {
    private val session: Session by inject()
    private val analytics: AnalyticsManager by inject()
    /**
     * Lazy because requireContext() throws until the fragment is attached; the service may be
     * null, so every use goes through ?.
     */
    private val inputMethodManager by lazy {
        ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
    }
    private val binding by viewBinding(FragmentPlannerBinding::bind)
    /**
     * 0 for day and 1 for week, the same as the tab positions, because the Day tab is added before
     * the Week tab.
     */
    private var viewMode = DAY_MODE
    private var setupMode: Boolean = false

    override val isScreenTrackingEnabled: Boolean
        get() = false

    /**
     * Set in onActivityCreated before the listeners are attached, and replaced when the user
     * switches tabs.
     */
    lateinit var adapter: InfiniteDatePagerAdapter
    /**
     * Uses whichever pager view the inflated layout contains and throws if it has neither; being
     * lazy, it is first read after the view exists.
     */
    val viewPager by lazy {
        binding.viewPager ?: binding.weekPager
        ?: throw IllegalStateException("ViewPager not found")
    }
    /**
     * The cast throws if this fragment is placed in any other activity.
     */
    private val hostActivity get() = activity as HostActivity

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hostActivity.fragment = this
        setupMode = arguments?.getBoolean(setupKey, false) ?: false
        // The saved flag wins over the argument, so a setup finished before recreation does not
        // restart.
        setupMode = savedInstanceState?.getBoolean(SETUP_STATE_KEY, setupMode) ?: setupMode
        // A saved tab is restored only when hasFastNetwork() is true; otherwise landscape plus
        // hasNetwork() gives week mode, and the default stays day mode.
        if (savedInstanceState != null && savedInstanceState.containsKey(TAB_KEY)
            && hasFastNetwork()
        ) {
            viewMode = savedInstanceState.getInt(TAB_KEY)
        } else if (hasNetwork() && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewMode = WEEK_MODE
        }
        // Setup always runs in day mode, whatever was chosen above.
        if (setupMode) {
            viewMode = DAY_MODE
            if (hasFastNetwork()) {
                hostActivity.tabs?.visibility = View.GONE
            }
        }
        adapter = if (viewMode == DAY_MODE) {
            DayPagerAdapter(childFragmentManager, this, session)
        } else {
            WeekPagerAdapter(childFragmentManager, this, session)
        }
        analytics.trackScreenView(PlannerFragment::class.java.simpleName, "view" to if (viewMode == DAY_MODE) "day" else "week")
        // Restores the cached dates so the same pages reappear after recreation; the cast relies
        // on the value stored by onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey(DATE_CACHE_KEY)) {
            if (hasFastNetwork()) {
                adapter.dates =
                    savedInstanceState.getParcelable<Parcelable>(DATE_CACHE_KEY)!! as ParcelableSparseArray
            }
        }

        viewPager.adapter = adapter
        // Starts in the middle so the user can page both ways; with dayCount 1000 this is page
        // 500.
        viewPager.currentItem = adapter.dayCount / 2
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                inputMethodManager?.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
                // Pages two away from the new one have left ViewPager's default one-page offscreen
                // window, so their loading is cancelled; the guards keep both indexes inside 0
                // until dayCount.
                if (position > 1) {
                    adapter.cancelLoadingAt(position - 2)
                }
                if (position < adapter.dayCount - 2) {
                    adapter.cancelLoadingAt(position + 2)
                }
                updateTitle()
                analytics.trackScreenView(this@PlannerFragment::class.java.simpleName,
                    "view" to if (viewMode == DAY_MODE) "day" else "week",
                    "date" to adapter.dates[position]
                )
                // Reaching either end of the pager re-centers it on that date
                if (position == 0 || position == adapter.dayCount - 1) {
                    adapter.setDateAt(position)
                    viewPager.currentItem = adapter.dayCount / 2
                    // Makes the pager rebuild its pages for the dates that setDateAt shifted.
                    adapter.notifyDataSetChanged()
                } else if (adapter.lowerBound >= 0 && position < adapter.lowerBound) {
                    // A negative bound turns this check off; paging past a bound snaps back to it
                    // and warns that the device clock may be wrong.
                    viewPager.currentItem = adapter.lowerBound
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.message_clock_inaccurate_title)
                        .setMessage(R.string.message_clock_inaccurate)
                        .setPositiveButton(R.string.button_ok, null)
                        .show()
                } else if (adapter.upperBound >= 0 && position > adapter.upperBound) {
                    viewPager.currentItem = adapter.upperBound
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.message_clock_inaccurate_title)
                        .setMessage(R.string.message_clock_inaccurate)
                        .setPositiveButton(R.string.button_ok, null)
                        .show()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        updateTitle()
        val tabs = hostActivity.tabs
        // Tabs are added only when hasFastNetwork() is true and the host has a tab layout; the
        // second argument selects the tab for the current mode.
        if (hasFastNetwork() && tabs != null) {
            tabs.addTab(tabs.newTab().setText(R.string.title_day), viewMode == DAY_MODE)
            tabs.addTab(tabs.newTab().setText(R.string.title_week), viewMode == WEEK_MODE)
            tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // In setup mode a tab tap does nothing, so the user stays in day view.
                    if (setupMode) {
                        return
                    }
                    if (tab.position == DAY_MODE && adapter !is DayPagerAdapter) {
                        viewMode = DAY_MODE
                        adapter = DayPagerAdapter(childFragmentManager, this@PlannerFragment, session)

                        analytics.trackScreenView(PlannerFragment::class.java.simpleName, "view" to "day")
                    } else if (tab.position == WEEK_MODE && adapter !is WeekPagerAdapter) {
                        viewMode = WEEK_MODE
                        adapter = WeekPagerAdapter(childFragmentManager, this@PlannerFragment, session)
                        analytics.trackScreenView(PlannerFragment::class.java.simpleName, "view" to "week")
                    }
                    // Runs even when the tapped tab already matches the adapter, so the pager
                    // jumps back to the centre page.
                    viewPager.adapter = adapter
                    viewPager.currentItem = adapter.dayCount / 2
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // On return from SetupCompletionActivity, -1 skips the position check in showSetupTarget,
        // so the toolbar highlight shows even though setupMode is already false.
        if (requestCode == SETUP_REQUEST_CODE) {
            showSetupTarget(-1)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_planner, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Dates and mode are saved only under the same hasFastNetwork() condition that restores
        // them; the setup flag is always saved.
        if (hasFastNetwork()) {
            outState.putParcelable(DATE_CACHE_KEY, adapter.dates)
            outState.putInt(TAB_KEY, viewMode)
        }
        outState.putBoolean(SETUP_STATE_KEY, setupMode)
        super.onSaveInstanceState(outState)
    }

    /**
     * True only for the page now on screen, and only while setup is active.
     */
    fun isSetupPage(position: Int): Boolean {
        return setupMode && viewPager.currentItem == position
    }

    override fun updateTitle() {
        // Falls back to an empty title when the adapter gives no title for the current page.
        hostActivity.setToolbarTitle(adapter.getPageTitle(viewPager.currentItem)?.toString() ?: "")
    }

    fun showDatePicker() {
        val now = LocalDate.now()
        // The picker's months start at 0 and Joda's at 1: picking March passes month 2, which
        // becomes LocalDate month 3.
        DatePickerDialog.newInstance({
                _, year, month, day ->
            viewPager.currentItem = adapter.dayCount / 2
            adapter.setCenterDate(LocalDate(year, month + 1, day))
            adapter.notifyDataSetChanged()
        }, now.year, now.monthOfYear - 1, now.dayOfMonth).apply {
            isThemeDark = true
            autoDismiss(true)
            show(this@PlannerFragment.requireActivity().supportFragmentManager, this@PlannerFragment.tag)
        }
    }

    /**
     * Calls from pages other than the one on screen are ignored, so setup is finished only once.
     */
    fun completeSetupAt(position: Int) {
        if (setupMode && viewPager.currentItem == position) {
            setupMode = false
            hostActivity.finishSetup()
            if (hasFastNetwork()) {
                hostActivity.tabs?.visibility = View.VISIBLE
            }
            startActivityForResult(
                Intent(requireContext(), SetupCompletionActivity::class.java),
                SETUP_REQUEST_CODE)
        }
    }

    fun showSetupTarget(position: Int) {
        // Besides the current setup page, -1 forces the highlight and clears the setup flag even
        // when setup is already off.
        if ((setupMode && viewPager.currentItem == position) || position == -1) {
            setupMode = false
            hostActivity.finishSetup()

            if (hasFastNetwork()) {
                hostActivity.tabs?.visibility = View.VISIBLE
            }
            TapTargetView.showFor(activity,
                TapTarget.forView(hostActivity.toolbarView, getString(R.string.label_action_setup_target))
                    .outerCircleColor(R.color.color_accent)
                    .textColor(R.color.black)
                    .transparentTarget(true),
                object : TapTargetView.Listener() {
                    // Tapping the highlighted toolbar opens the drawer.
                    override fun onTargetClick(view: TapTargetView) {
                        super.onTargetClick(view)
                        hostActivity.openDrawer()
                    }
                })
        }
    }

    companion object {

        /**
         * Public so that callers can set the setup argument when creating this fragment.
         */
        val setupKey = "setup"
        private const val DAY_MODE = 0
        private const val WEEK_MODE = 1
        private const val DATE_CACHE_KEY = "date_cache"
        private const val TAB_KEY = "tab"
        private const val SETUP_STATE_KEY = "setup"
        /**
         * Checked in onActivityResult to recognise the return from SetupCompletionActivity.
         */
        private const val SETUP_REQUEST_CODE = 1
    }
}
