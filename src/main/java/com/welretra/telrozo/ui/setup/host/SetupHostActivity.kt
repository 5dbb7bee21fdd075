/*
 * Hosts the setup flow, putting one setup step into the container chosen from the chalk and
 * telrozo setup values in the session, and serves as the HostActivity for that fragment. The
 * toolbar pieces it exposes come from the inflated binding. Its spinner hooks only store a
 * listener from displaySpinner and call it from selectSpinnerItem. Back and the toolbar home
 * button both ask for sign-out confirmation instead of leaving, and navigateToMain swaps this
 * screen for MainActivity with a setup flag.
 */
package com.welretra.telrozo.ui.setup.host

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.SpinnerAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import base.BaseActivity
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.ui.login.LoginActivity
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.HostActivity
import com.welretra.telrozo.ui.MainActivity
import com.welretra.telrozo.ui.subjects.list.SubjectListFragment
import com.welretra.telrozo.ui.timetable.TimetableFragment
import com.google.android.material.tabs.TabLayout
import app.binding.TabScreenBinding
import org.koin.android.ext.android.inject

class SetupHostActivity : BaseActivity(), HostActivity {

    /**
     * NONE skips synchronization, so the binding must be read from a single thread, here the UI
     * thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { TabScreenBinding.inflate(layoutInflater) }
    private val session: Session by inject()

    /**
     * Cleared whenever a step fragment is shown, so a listener left by an earlier step is not
     * called by selectSpinnerItem.
     */
    private var spinnerListener: ((Int) -> Unit)? = null
    override var fragment: Fragment? = null
    /**
     * These lazies read through the binding, so their first access inflates the layout if onCreate
     * has not yet done so.
     */
    override val toolbarEditButton: Button? by lazy { binding.tabBar.editButton }
    override val toolbarSpinnerEditView: View by lazy { binding.tabBar.root }
    override val tabs: TabLayout by lazy { binding.toolbarTabs }
    override val toolbarView: Toolbar by lazy { binding.toolbar }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When ready is false, it returns before setContentView, so no layout or fragment
        // is attached.
        if (!ready) return

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Missing session info or settings count as 0, so with chalk and telrozo both null the
        // values are 0 and 0, and the timetable step is shown.
        val chalkSetup = session.sessionInfo?.chalkUserSettings?.setup ?: 0
        val telrozoSetup = session.sessionInfo?.telrozoUserSettings?.setup ?: 0

        // A chalk setup value of 2 takes precedence. The timetable shows only when the telrozo
        // value is 0, and any other combination leaves the container empty.
        if (chalkSetup == 2) {
            // Only a fresh start adds a fragment. On recreation the fragment manager restores the
            // one already in the container, and replacing it would throw away its state.
            showSubjectList(savedInstanceState == null)
        } else if (telrozoSetup == 0) {
            showTimetableFragment(fresh = savedInstanceState == null)
        }
    }

    /**
     * The title lives in binding.titleText, set by each step method, so requests from fragments
     * are ignored.
     */
    override fun setToolbarTitle(title: String) { /* no op */ }
    override fun openDrawer() { /* no op */ }

    /**
     * The title is set on every call, including recreation, while the fragment transaction runs
     * only when fresh is true.
     */
    private fun showSubjectList(fresh: Boolean) {
        spinnerListener = null

        binding.titleText.text = getString(R.string.activity_setup_subject)

        if (fresh) {
            supportFragmentManager.beginTransaction()
                .replace(com.google.android.material.R.id.container, SubjectListFragment().apply {
                    arguments = bundleOf("setup" to true)
                })
                .commit()
        }
    }

    private fun showTimetableFragment(fresh: Boolean) {
        spinnerListener = null

        binding.titleText.text = getString(R.string.activity_setup_timetable)

        if (fresh) {
            supportFragmentManager.beginTransaction()
                .replace(com.google.android.material.R.id.container, TimetableFragment().apply {
                    arguments = bundleOf("setup" to true)
                })
                .commit()
        }
    }

    override fun finishSetup() {

    }

    /**
     * The "setup" extra travels to MainActivity, and finish removes this screen so back does not
     * return to setup.
     */
    fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java)
            .putExtras(bundleOf("setup" to true)))

        finish()
    }

    /**
     * Always fresh, so it replaces whatever step is in the container, such as the subject list.
     */
    fun showTimetable() {
        showTimetableFragment(true)
    }

    /**
     * Only the listener is kept, for selectSpinnerItem to call later.
     */
    override fun displaySpinner(adapter: SpinnerAdapter, listener: (Int) -> Unit) {
        spinnerListener = listener
    }

    override fun selectSpinnerItem(position: Int) {
        spinnerListener?.invoke(position)
    }

    /**
     * Back never leaves directly. Confirming clears authToken, opens LoginActivity and finishes
     * this screen, while the neutral button just dismisses the dialog.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.confirmSignOutTitle)
            setMessage(R.string.confirmSignOut)
            setPositiveButton(R.string.signOut) { _, _ ->
                session.authToken = null
                startActivity(Intent(this@SetupHostActivity, LoginActivity::class.java))
                finish()
            }

            setNeutralButton(R.string.close, null)
        }.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Home goes to the same sign-out confirmation as the back key, and the inner
                // return exits the function with true.
                onBackPressed()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
