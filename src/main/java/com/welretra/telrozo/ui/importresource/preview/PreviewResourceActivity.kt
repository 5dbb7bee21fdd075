/*
 * Hosts the preview-and-import screen for a shared Resource and a target lesson plan, both read
 * from intent extras and passed as parameters to ResourceImportViewModel. The activity places
 * PreviewLessonFragment in its container. The action button asks the user to choose a time-shift
 * or overwrite import, and either choice calls importLessonPlan. Each new view state goes through
 * renderState, which toggles the progress bar and button and keeps a blocking progress dialog up
 * while importing. It also shows errors, and once an import completes it returns RESULT_OK with
 * the lesson and a reset flag, then finishes.
 */
package com.welretra.telrozo.ui.importresource.preview

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import activity.VMBaseActivity
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.welretra.android.shared.data.date.DateFormats
import com.welretra.telrozo.R
import com.welretra.telrozo.data.models.Resource
import com.welretra.telrozo.data.network.ResourceApi
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import app.binding.LoadingScreenBinding
import app.result.AppDialogs
import app.result.parcelableExtra
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.telrozo.resources.PreviewResourceViewState
import app.telrozo.resources.ResourceImportViewModel

class PreviewResourceActivity : VMBaseActivity<PreviewResourceViewState, ResourceImportViewModel>() {

    private val binding: LoadingScreenBinding by lazy(LazyThreadSafetyMode.NONE) { LoadingScreenBinding.inflate(layoutInflater) }
    private val resource: Resource by parcelableExtra("resource")
    private val simpleLesson: SimpleLessonParcel by parcelableExtra("target_lesson_plan")
    /**
     * parametersOf passes the resource and the lesson in this order, and the view model is built
     * with them on first access.
     */
    override val viewModel: ResourceImportViewModel by viewModel {
        parametersOf(resource, simpleLesson)
    }

    /**
     * Holding the dialog lets repeated renders reuse one dialog instead of stacking new ones; null
     * means no dialog is showing.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onStateChanged(state: PreviewResourceViewState, viewState: PreviewResourceViewState?) =
        renderState(state, viewState)

    fun renderState(state: PreviewResourceViewState, previousState: PreviewResourceViewState?): Unit = with(binding) {
        if (state.didImport) {
            // If we didImport content, dismiss the import dialog.
            progressDialog?.dismiss()
            progressDialog = null

            setResult(RESULT_OK, Intent().putExtras(
                bundleOf(
                    "reset" to (state.importType == ResourceApi.ImportRequest.ImportType.SHIFT),
                    "lesson_plan" to simpleLesson
                )
            ))

            finish()
            return
        }

        if (state.isLoading) {
            progressBar.visibility = View.VISIBLE
            actionButton.visibility = View.GONE
        } else {
            progressBar.visibility = View.GONE
            actionButton.visibility = View.VISIBLE
        }

        if (!state.isImporting) {
            progressDialog?.dismiss()
            progressDialog = null
        } else {
            // The dialog is created only once per import, because renderState runs on every state
            // change while isImporting stays true.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this@PreviewResourceActivity, null, getString(R.string.importing_content), false, false).apply {
                    setCanceledOnTouchOutside(false)
                }
            }
        }

        // Show internet errors from API
        state.error?.let {
            // reset is called on the view model each time a state carries an error, before the
            // error dialog is shown anchored to contentLayout.
            viewModel.reset()
            AppDialogs.showError(this@PreviewResourceActivity, it, contentLayout)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base class reports not ready, the layout, toolbar, fragment and button listener
        // are never set up.
        if (!ready) return

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(resource.name)
        supportActionBar?.setSubtitle(resource.sharedBy)

        supportFragmentManager.beginTransaction()
            .replace(com.google.android.material.R.id.container, PreviewLessonFragment())
            .commit()

        binding.actionButton.setOnClickListener {
            // The positive button imports with SHIFT and the negative button with OVERWRITE; the
            // neutral button only closes the dialog without calling the view model.
            AlertDialog.Builder(this)
                .setTitle(R.string.import_title)
                .setMessage(getString(R.string.import_message, simpleLesson.sectionName, simpleLesson.scheduledDate.dateTime.format(DateFormats.DAY_DISPLAY_LONG_YEAR)))
                .setPositiveButton(R.string.time_shift) { _, _ ->
                    viewModel.importLessonPlan(ResourceApi.ImportRequest.ImportType.SHIFT)
                }
                .setNegativeButton(R.string.overwrite) { _, _ ->
                    viewModel.importLessonPlan(ResourceApi.ImportRequest.ImportType.OVERWRITE)
                }
                .setNeutralButton(R.string.cancel, null)
                .show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object
}
