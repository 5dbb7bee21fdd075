/*
 * Hosts the tabbed standards screen for one lesson plan. The plan is read from the launching
 * Intent's "lesson_plan" extra and passed to the Koin-provided StandardsViewModel as its
 * parameter. onCreate paints the toolbar and tabs in the lesson's color and logs a screen view.
 * onStateChanged shows any error in the state and then clears it in the view model. On finish,
 * when ready is set, the same lesson plan is returned with RESULT_OK. Child fragments reach the
 * view pager and content view through the public binding.
 */
package com.welretra.telrozo.ui.standards

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.graphics.ColorUtils
import base.VMBaseActivity
import com.welretra.android.design.extensions.contrastingForegroundColor
import com.welretra.android.design.extensions.modalize
import com.welretra.android.design.extensions.setColor
import com.welretra.android.design.extensions.tintIcons
import com.welretra.telrozo.TelrozoBaseApplication
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import app.binding.TabbedCoordinatorBinding
import errors.error
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import standards.StandardsPagerAdapter
import standards.StandardsViewModel
import standards.StandardsViewState

class StandardsActivity : VMBaseActivity<StandardsViewState, StandardsViewModel>() {
    /**
     * Public so that fragments can switch pages and anchor snackbars. The lazy uses no locking, so
     * it must only be touched from the main thread.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { TabbedCoordinatorBinding.inflate(layoutInflater) }

    private var primaryColor = 0
    private var contrastColor = 0

    private val lessonPlan: SimpleLessonParcel by lazy {
        // requireNotNull throws IllegalArgumentException when the extra is absent, so the activity
        // must always be started with it.
        requireNotNull(intent.getParcelableExtra<SimpleLessonParcel>("lesson_plan"))
    }

    override val viewModel: StandardsViewModel by viewModel {
        parametersOf(
            lessonPlan
        )
    }

    override fun onStateChanged(state: StandardsViewState, previous: StandardsViewState?) {
        if (state.error != null) {
            error(
                fragmentActivity = this,
                message = state.error,
                rootView = binding.content
            )
            viewModel.clearError()
        }
    }

    override fun finish() {
        // When ready is false no result is set, so the caller receives the default
        // RESULT_CANCELED.
        if (ready) {
            val data = Intent()
            data.putExtra("lesson_plan", lessonPlan)
            setResult(Activity.RESULT_OK, data)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When ready is false, none of the layout, color or analytics setup below runs.
        if (!ready) {
            return
        }
        setContentView(binding.root)
        modalize()
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The parcel stores the color without a leading hash, so "3F51B5" becomes "#3F51B5".
        // parseColor throws IllegalArgumentException on a malformed value.
        primaryColor = Color.parseColor("#" + lessonPlan.color)
        contrastColor = primaryColor.contrastingForegroundColor(this)
        setColor(primaryColor, contrastColor, binding.toolbar)
        binding.viewPager.adapter = StandardsPagerAdapter(this)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.setBackgroundColor(primaryColor)
        binding.tabLayout.setSelectedTabIndicatorColor(contrastColor)
        // Unselected tabs use the contrast color at alpha 128 of 255, about half opacity. The
        // selected tab uses it fully opaque.
        binding.tabLayout.setTabTextColors(ColorUtils.setAlphaComponent(contrastColor, 128), contrastColor)
        val tracker = (chalkApplication as TelrozoBaseApplication).analyticsManager
        tracker.trackScreenView(
            StandardsActivity::class.java.simpleName,
            "section_id" to lessonPlan.sectionId,
            "section_name" to lessonPlan.sectionName,
            "lesson_plan_number" to lessonPlan.lessonPlanNumber,
            "lesson_plan_title" to lessonPlan.title
        )
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val prepared = super.onPrepareOptionsMenu(menu)
        // Tinting runs after the superclass has prepared the menu, so added items also get the
        // contrast color.
        menu?.tintIcons(contrastColor, binding.toolbar)
        return prepared
    }
}
