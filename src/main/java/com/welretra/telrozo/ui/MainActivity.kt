/*
 * Runs the main drawer screen, where each drawer item swaps one section fragment into the
 * container and reshapes the shared toolbar for it. onCreate sends anyone without a session user
 * to the splash screen, then builds the drawer, the account header and the first or restored
 * section. A drawer pick closes the drawer and reaches switchToSection 250 ms later, which resets
 * the toolbar through updateToolbarForSection before it replaces the fragment. selectedMenuId,
 * currentFragment and setupPending are shared by these paths and by saved state, and settings
 * returns through onActivityResult with request code 1 to rebuild the current section. Network
 * changes enable or disable the menu items that need a connection.
 */
package com.welretra.telrozo.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import base.BaseActivity
import app.binding.MainDrawerBinding
import com.welretra.android.design.extensions.applyEdgeToEdgeForDrawer
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.VersionChecker
import com.welretra.android.shared.ui.login.LoginActivity
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.components.ReadOnlyActivity
import com.welretra.telrozo.ui.login.SplashActivity
import com.welretra.telrozo.ui.planner.PlannerFragment
import com.welretra.telrozo.ui.semesters.list.SemesterListFragment
import com.welretra.telrozo.ui.settings.SettingsActivity
import com.welretra.telrozo.ui.subjects.list.SubjectListFragment
import com.welretra.telrozo.ui.templates.TemplatesContainerFragment
import com.welretra.telrozo.ui.timetable.TimetableFragment
import com.welretra.telrozo.ui.widgets.WidgetUpdateReceiver
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.Disposable
import app.core.BaseApplication
import org.koin.android.ext.android.inject
import app.prompts.ChangelogDialogFragment
import com.welretra.android.design.extensions.isLargeDevice
import com.welretra.android.design.extensions.toDp
import app.result.loadAvatar
import snackbar.Snackbars

class MainActivity :
    BaseActivity(),
    HostActivity,
    NavigationView.OnNavigationItemSelectedListener,
    GoogleApiClient.OnConnectionFailedListener {
    /**
     * Backing field for fragment; switchToSection sets it to null, and while it is null a request
     * for the already selected section still rebuilds it.
     */
    private var currentFragment: Fragment? = null
    /**
     * Assigned near the end of onCreate with enableAutoManage, which ties its connection to this
     * activity's lifecycle; logout reads it.
     */
    private lateinit var googleApiClient: GoogleApiClient
    /**
     * Starts from the intent's "setup" extra, is replaced by saved state on recreation, goes into
     * the planner's arguments and is cleared by finishSetup.
     */
    private var setupPending = false
    /**
     * At most one changelog dialog is kept; a new non-empty changelog list dismisses the old
     * dialog before showing another.
     */
    private var changelogDialog: ChangelogDialogFragment? = null
    /**
     * Disposed in onDestroy so the changelog callback stops with the activity.
     */
    private var changelogSubscription: Disposable? = null

    /**
     * Inflated on first access, which is the setContentView call in onCreate; NONE skips locking
     * around that first inflation.
     */
    private val binding: MainDrawerBinding by lazy(LazyThreadSafetyMode.NONE) { MainDrawerBinding.inflate(layoutInflater) }

    /**
     * Saved under "fragment_id" and restored in onCreate; onBackPressed treats any value other
     * than nav_planner as a section to leave.
     */
    private var selectedMenuId: Int = R.id.nav_planner

    private val session: Session by inject()
    private val versionChecker: VersionChecker by inject()

    /**
     * Nullable in the binding; updateToolbarForSection touches it only on large devices.
     */
    override val toolbarEditButton: Button? by lazy { binding.tabBar.editButton }

    override val toolbarSpinnerEditView: View by lazy { binding.tabBar.root }

    override val tabs: TabLayout by lazy { binding.toolbarTabs }

    override val toolbarView: Toolbar by lazy { binding.toolbar }

    override var fragment: Fragment?
        get() = currentFragment
        set(value) {
            currentFragment = value
        }

    /**
     * The listener is set after show, but it only fires on a later tap, so the order has no
     * effect.
     */
    private fun showAccountMenu(anchor: ImageView, clicked: View?) {
        val popup = PopupMenu(this, anchor)
        popup.menuInflater.inflate(R.menu.account_popup_menu, popup.menu)
        popup.show()
        popup.setOnMenuItemClickListener { item -> handleAccountMenuItem(item) }
    }

    /**
     * Logout order: drop auto sign-in while connected, clear the session, refresh widgets, open
     * login, then finish. Every item id returns true, so each click counts as consumed.
     */
    private fun handleAccountMenuItem(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_logout -> {
                if (googleApiClient.isConnected) {
                    Auth.CredentialsApi.disableAutoSignIn(googleApiClient)
                }
                session.logout()
                WidgetUpdateReceiver.refreshAllWidgets(this)
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
        }
        return true
    }

    /**
     * Wired to the title text click; does nothing unless fragment currently holds a
     * PlannerFragment.
     */
    private fun onPlannerActionClicked(view: View) {
        val plannerFragment = fragment
        if (plannerFragment is PlannerFragment) plannerFragment.showDatePicker()
    }

    private fun dispatchNavigationItem(item: MenuItem) {
        switchToSection(item.itemId)
    }

    /**
     * Returns early only when sectionId equals selectedMenuId and fragment is non-null;
     * onActivityResult nulls fragment first so the same id gets past this check.
     */
    private fun switchToSection(sectionId: Int) {
        if (selectedMenuId == sectionId && fragment != null) return
        // The toolbar is reset before the new fragment is committed, so the new fragment starts
        // from a cleared spinner and tab row.
        updateToolbarForSection(sectionId)
        // Cleared so the fragment property no longer points at the outgoing fragment.
        fragment = null
        selectedMenuId = sectionId
        val newFragment: Fragment = when (sectionId) {
            R.id.nav_planner -> PlannerFragment().apply {
                // Passes the current setupPending value; a planner created after finishSetup
                // receives false.
                arguments = bundleOf(PlannerFragment.setupKey to setupPending)
            }
            R.id.nav_subjects -> SubjectListFragment()
            R.id.nav_schedule -> TimetableFragment()
            R.id.nav_semesters -> SemesterListFragment()
            R.id.nav_templates -> TemplatesContainerFragment()
            else -> Fragment()
        }
        // commitAllowingStateLoss does not throw if this runs after the state was saved, as can
        // happen with the delayed drawer callback.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, newFragment)
            .commitAllowingStateLoss()
    }

    /**
     * Clears what the previous section left, then sets per section which of the title text,
     * spinner bar and tabs show; tabs appear only for planner and schedule, and only on large
     * devices.
     */
    private fun updateToolbarForSection(sectionId: Int) {
        // Reset the spinner, edit button and tabs left by the previous section
        binding.tabBar.spinner.adapter = null
        // On large devices the edit button loses its click listener and any shift; for example,
        // leaving templates resets its -88 offset to 0.
        if (isLargeDevice) {
            binding.tabBar.editButton?.setOnClickListener(null)
            binding.tabBar.editButton?.translationX = 0f
        }
        // Both the tabs and their listeners are removed, so each section starts with an empty tab
        // row.
        binding.toolbarTabs.removeAllTabs()
        binding.toolbarTabs.clearOnTabSelectedListeners()
        when (sectionId) {
            R.id.nav_planner -> {
                binding.titleText.visibility = View.VISIBLE
                binding.tabBar.root.visibility = View.GONE
                binding.toolbarTabs.visibility = if (isLargeDevice) View.VISIBLE else View.GONE
            }
            R.id.nav_schedule -> {
                binding.titleText.visibility = View.GONE
                binding.tabBar.root.visibility = View.VISIBLE
                binding.toolbarTabs.visibility = if (isLargeDevice) View.VISIBLE else View.GONE
            }
            R.id.nav_templates -> {
                binding.titleText.visibility = View.VISIBLE
                binding.tabBar.root.visibility = View.VISIBLE
                binding.toolbarTabs.visibility = View.GONE
                if (isLargeDevice) {
                    // Converted from -88 with the display metrics; the reset at the top of this
                    // method undoes it on the next switch.
                    toolbarEditButton?.translationX =
                        (-88).toDp<Float>(resources.displayMetrics)
                }
            }
            R.id.nav_subjects -> {
                binding.titleText.visibility = View.GONE
                binding.tabBar.root.visibility = View.VISIBLE
                binding.toolbarTabs.visibility = View.GONE
            }
            else -> {
                binding.titleText.visibility = View.VISIBLE
                binding.tabBar.root.visibility = View.GONE
                binding.toolbarTabs.visibility = View.GONE
            }
        }
    }

    /**
     * updateToolbarForSection nulls the adapter on every switch, so the spinner shows this adapter
     * only until the next section change.
     */
    override fun displaySpinner(adapter: SpinnerAdapter, listener: (Int) -> Unit) {
        binding.tabBar.spinner.setAdapter(adapter)
        binding.tabBar.spinner.onItemSelectedListener = SpinnerItemSelectedListener(listener)
    }

    /**
     * Planners created afterwards, and saved state, then carry false.
     */
    override fun finishSetup() {
        setupPending = false
    }

    // Setter methods
    override fun setToolbarTitle(title: String) {
        binding.titleText.text = title
    }

    override fun onConnectionFailed(result: ConnectionResult) {
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        // Code 1 is the settings request; nulling fragment lets switchToSection rebuild the same
        // section instead of returning early. Other results go to super.
        if (requestCode == 1) {
            fragment = null
            switchToSection(selectedMenuId)
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    // Drawer back/up interception
    override fun onBackPressed() {
        // Back first closes an open drawer, then returns any other section to the planner and
        // checks its menu item; only on the planner does default back handling run.
        if (binding.drawer.isDrawerOpen(GravityCompat.START)) {
            binding.drawer.closeDrawer(GravityCompat.START)
        } else if (selectedMenuId != R.id.nav_planner) {
            switchToSection(R.id.nav_planner)
            binding.navigation.setCheckedItem(R.id.nav_planner)
        } else {
            super@MainActivity.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = session.getUser()
        // Without a user nothing is built: the splash screen opens and this activity finishes
        // before setContentView.
        if (user == null) {
            // Fallback to splash activity
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return
        }
        setContentView(binding.root)
        // Set toolbar
        setSupportActionBar(binding.toolbar)
        // Clears the action bar title; section titles go to titleText through setToolbarTitle.
        supportActionBar?.setTitle(null)
        binding.drawer.applyEdgeToEdgeForDrawer(
            binding.appBarLayout,
            binding.navigation,
            binding.container,
        )
        val actionBarDrawerToggle =
            ActionBarDrawerToggle(
                this,
                binding.drawer,
                binding.toolbar,
                R.string.drawer_open_content_desc,
                R.string.drawer_close_content_desc,
            )
        binding.drawer.addDrawerListener(actionBarDrawerToggle)
        // syncState aligns the toggle icon with the drawer's current open state.
        actionBarDrawerToggle.syncState()
        // Navigation item handler
        binding.navigation.setNavigationItemSelectedListener(this)
        binding.navigation.setCheckedItem(selectedMenuId)
        // Header view 0 holds the avatar and the name.
        val view = binding.navigation.getHeaderView(0)
        val avatarView = view.findViewById<ImageView>(R.id.avatar)
        val nameTv = view.findViewById<TextView>(R.id.name)
        avatarView.setOnClickListener { popupView -> showAccountMenu(avatarView, popupView) }
        // Missing first or last names are passed as empty strings.
        avatarView.loadAvatar(
            user.avatar,
            user.firstName ?: "",
            user.lastName ?: "",
            64,
        )
        nameTv.text = user.name
        // Taken from the intent first; on recreation a saved "setup" value replaces it, and the
        // intent value stays when that key is absent.
        setupPending = intent.getBooleanExtra("setup", false)
        // A fresh start builds the selected section; on recreation the fragment manager restores
        // the fragment, so only the toolbar is redone for the restored id.
        if (savedInstanceState == null) {
            switchToSection(selectedMenuId)
        } else {
            if (savedInstanceState.containsKey("fragment_id")) {
                selectedMenuId = savedInstanceState.getInt("fragment_id")
                updateToolbarForSection(selectedMenuId)
            }
            setupPending = savedInstanceState.getBoolean("setup", setupPending)
        }
        binding.titleText.setOnClickListener { view ->
            onPlannerActionClicked(view)
        }
        googleApiClient =
            GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build()
        // A read-only session opens ReadOnlyActivity and skips the changelog; otherwise the
        // changelog is fetched only while connected.
        if (session.isReadOnly()) {
            startActivity(Intent(this, ReadOnlyActivity::class.java))
        } else if (connectivityObserver.isConnected()) {
            changelogSubscription = versionChecker.getChangelog()
                .subscribe { changelogs ->
                    if (changelogs.isNotEmpty()) {
                        changelogDialog?.dismiss()
                        changelogDialog = ChangelogDialogFragment().apply {
                            // The list is cast to ArrayList to go into the bundle.
                            arguments = bundleOf(ChangelogDialogFragment.getChangelogsKey() to changelogs as ArrayList<*>)
                        }
                        changelogDialog?.show(supportFragmentManager, changelogDialog?.tag)
                    }
                }
        }
        // The offline notice shows for 6000 ms and only on a fresh start, not on recreation.
        if (!connectivityObserver.isConnected() && savedInstanceState == null) {
            Snackbars
                .make(this)
                .title(R.string.connection_title)
                .message(R.string.connection_message)
                .background(R.drawable.snackbar_border_network)
                .duration(6000L)
                .show()
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed allowing state loss, so this works even after state was saved;
        // the subscription is then disposed before super.
        changelogDialog?.dismissAllowingStateLoss()
        changelogDialog = null
        changelogSubscription?.dispose()
        super.onDestroy()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Dispatch selection
        when (item.itemId) {
            // Request code 1 here is matched in onActivityResult.
            R.id.nav_settings -> {
                binding.drawer.closeDrawer(GravityCompat.START)
                startActivityForResult(
                    Intent(this, SettingsActivity::class.java),
                    1,
                )
            }
            R.id.nav_forum -> {
                binding.drawer.closeDrawer(GravityCompat.START)
                (chalkApplication as BaseApplication).sendFeedback(this)
            }
            else -> {
                binding.drawer.closeDrawer(GravityCompat.START)
                // The section switch runs 250 ms after the close starts, posted on the drawer
                // view.
                binding.drawer.postDelayed(
                    {
                        dispatchNavigationItem(item)
                    },
                    250,
                )
            }
        }
        // Returns true for every item, so the navigation view marks it as selected.
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Serialise and store instance state
        outState.putAll(
            bundleOf(
                "fragment_id" to selectedMenuId,
                "setup" to setupPending,
            ),
        )
        super.onSaveInstanceState(outState)
    }

    // HostActivity interface methods
    override fun openDrawer() {
        binding.drawer.openDrawer(GravityCompat.START)
    }

    override fun selectSpinnerItem(position: Int) {
        binding.tabBar.spinner.setSelection(position)
    }

    /**
     * Disables each listed item; findItem returns null for ids absent from the menu, and the safe
     * call skips them.
     */
    override fun setupOffline() {
        super.setupOffline()
        NETWORK_DEPENDENT_MENU_IDS.forEach { id ->
            binding.navigation.menu
                .findItem(id)
                ?.isEnabled = false
        }
    }

    /**
     * Re-enables the same items that setupOffline disables.
     */
    override fun setupOnline() {
        super.setupOnline()
        NETWORK_DEPENDENT_MENU_IDS.forEach { id ->
            binding.navigation.menu
                .findItem(id)
                ?.isEnabled = true
        }
    }

    /**
     * Forwards each selected position to the lambda given to displaySpinner; a nothing-selected
     * event is ignored.
     */
    private class SpinnerItemSelectedListener(
        private val listener: (position: Int) -> Unit,
    ) : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long,
        ) {
            listener.invoke(position) // Pass up selected position
        }
    }

    companion object {
        /**
         * Items that are disabled offline and re-enabled online; nav_planner is not listed, so it
         * stays usable without a connection.
         */
        private val NETWORK_DEPENDENT_MENU_IDS = arrayOf(R.id.nav_templates, R.id.nav_schedule, R.id.nav_subjects, R.id.nav_semesters, R.id.nav_forum, R.id.nav_chat, R.id.nav_settings)
    }
}
