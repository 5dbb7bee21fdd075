/*
 * Shows the templates available for a lesson plan and applies the one the user confirms. onCreate
 * reads the plan from the intent, then either asks the presenter to load templates or, after a
 * restore, refills the adapter from the saved bundle. The presenter drives the screen through
 * setData, showLoading, showApplying, complete and showError. The last two dismiss the shared
 * progress dialog, and complete returns the amended plan as the activity result.
 */
package com.welretra.telrozo.ui.edit_lesson.apply_template

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.ApplyTemplateBinding
import app.ui.base.ChalkMvpBaseActivity
import app.lessonplan.template.ApplyTemplatePresenter
import app.lessonplan.template.TemplateAdapter
import app.result.AppDialogs
import scope.FragmentScopeProvider
import com.welretra.telrozo.TelrozoBaseApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.data.mappers.toSimpleLessonParcel
import com.welretra.telrozo.data.models.Template
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.shared.data.models.LessonPlan

class ApplyTemplateActivity : ChalkMvpBaseActivity<ApplyTemplateView, ApplyTemplatePresenter>(), ApplyTemplateView {

    companion object

    /**
     * Inflated on first access without locking, so it is meant to be touched only from the main
     * thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ApplyTemplateBinding.inflate(layoutInflater) }

    private lateinit var adapter: TemplateAdapter

    /**
     * Kept so that each new applying dialog replaces the previous one and complete or showError
     * can dismiss it; null when none is shown.
     */
    private var progressDialog: ProgressDialog? = null

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If ready is false, the rest of setup is skipped, so no binding, adapter or presenter
        // call runs.
        if (!ready) return

        setContentView(binding.root)
        AppDialogs.applyLargeDeviceLayout(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        adapter = TemplateAdapter(this)
        binding.recyclerView.adapter = adapter

        // The caller must supply the plan under the "lesson_plan" key, or requireNotNull throws
        // IllegalArgumentException and the screen fails to open.
        val lessonPlan = requireNotNull(intent.getParcelableExtra<SimpleLessonParcel>("lesson_plan"))
        // Templates are saved only when the list was non-empty, so a restore after an empty result
        // also takes this branch and loads again.
        if (savedInstanceState == null || !savedInstanceState.containsKey("templates")) {
            presenter.loadLessonPlan(lessonPlan)
        } else {
            presenter.observeLesson(lessonPlan)
            // On this path the templates come from the bundle, and the presenter gets the lesson
            // through observeLesson instead of loadLessonPlan.
            adapter.templates = savedInstanceState.getParcelableArrayList<Template>("templates")!!
        }

        //region AA
        (chalkApplication as TelrozoBaseApplication).apply {
            analyticsManager.trackScreenView(
                ApplyTemplateActivity::class.java.simpleName,
                "section_id" to lessonPlan.sectionId,
                "section_name" to lessonPlan.sectionName,
                "lesson_plan_number" to lessonPlan.lessonPlanNumber,
                "lesson_plan_title" to lessonPlan.title
            )
        }
        //endregion
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (adapter.templates.isNotEmpty())
            // The cast relies on toMutableList returning an ArrayList, and "templates" is the key
            // onCreate checks on restore.
            outState.putParcelableArrayList("templates", adapter.templates.toMutableList() as ArrayList<Template>)
        super.onSaveInstanceState(outState)
    }

    //endregion

    //region MVP

    override fun createPresenter(): ApplyTemplatePresenter {
        // The presenter comes from the scope tied to this activity instead of being built here.
        return FragmentScopeProvider.scopeOf(this).get(ApplyTemplatePresenter::class)
    }

    override fun setData(data: List<Template>) {
        adapter.templates = data
        binding.progressBar.visibility = View.GONE
        // An empty list shows the empty view; a non-empty list hides it.
        binding.emptyView.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    override fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun showApplying() {
        // Dismisses any dialog left from an earlier apply, so only one stays on screen.
        progressDialog?.dismiss()
        progressDialog = ProgressDialog.show(this, null, getString(R.string.applying_template_to_lesson_plan), true, false)
        progressDialog?.setCancelable(false)
    }

    override fun complete(lessonPlan: LessonPlan) {
        progressDialog?.dismiss()
        progressDialog = null
        // The amended plan goes back under "lesson_plan", the same key used to pass it in.
        setResult(Activity.RESULT_OK, Intent().putExtra("lesson_plan", lessonPlan.toSimpleLessonParcel()))
        finish()
    }

    override fun showError(error: Throwable) {
        progressDialog?.dismiss()
        progressDialog = null
        AppDialogs.showError(this, error, binding.content)
    }

    //endregion

    fun showApplyConfirmation(template: Template) {
        // Only the positive button starts applying; the neutral button just closes the dialog.
        AlertDialog.Builder(this)
            .setTitle(R.string.are_you_sure)
            .setMessage(R.string.plan_board_will_be_amended)
            .setPositiveButton(R.string.button_yes) { _: DialogInterface, _: Int ->
                presenter.applyTemplate(template)
            }
            .setNeutralButton(R.string.button_no, null)
            .show()
    }
}
