/*
 * Lets the user choose a semester, load its subjects and toggle which subjects a template is
 * attached to, then save. The presenter drives the screen through the AttachTemplateView methods.
 * setSemesters fills the spinner, and setCurrentSemester selects an entry by id, so semesters must
 * already be set. Choosing an entry in the spinner loads that semester's subjects. Subject toggles
 * go to the presenter and come back as updateSubjects. A successful save ends in complete, which
 * returns the template to the caller. Across recreation the template, current semester and loaded
 * subjects are restored from saved state.
 */
package com.welretra.telrozo.ui.templates.attach

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import attach.AttachTemplateAdapter
import attach.AttachTemplatePresenter
import base.BaseMvpActivity
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.models.Subject
import com.welretra.telrozo.TelrozoBaseApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.data.models.Template
import databinding.ActivityAttachTemplateBinding
import org.koin.android.ext.android.get
import app.result.AppDialogs.applyLargeDeviceLayout
import app.result.AppDialogs.showError

class AttachTemplateActivity : BaseMvpActivity<AttachTemplatePresenter, AttachTemplateView>(),
    AttachTemplateView {

    companion object {

        private const val EXTRA_TEMPLATE = "template"
        private const val STATE_SUBJECTS = "subjects"
        private const val STATE_TEMPLATE = "template"
        private const val STATE_CURRENT_SEMESTER = "current_semester"

        /**
         * The same key carries the template into this activity and the saved template back out in
         * the result.
         */
        fun getExtraTemplateKey(): String {
            return EXTRA_TEMPLATE
        }
    }

    /**
     * Unsynchronized lazy: the binding is only touched on the main thread.
     */
    private val binding: ActivityAttachTemplateBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAttachTemplateBinding.inflate(layoutInflater)
    }
    private var assigning: Boolean = false
    private lateinit var adapter: AttachTemplateAdapter
    private var progressDialog: ProgressDialog? = null
    /**
     * Kept in step with the spinner's items, so a spinner position indexes straight into this
     * list.
     */
    private var semesters: List<Semester> = emptyList()

    override fun isAssigning(): Boolean {
        return assigning
    }

    override fun createPresenter(): AttachTemplatePresenter {
        return get()
    }

    /**
     * Hides the loading spinner; the empty view appears only when the semester has no subjects.
     */
    override fun setData(data: List<Subject>) {
        adapter.setTeachingSubjects(data)

        binding.progress.visibility = View.INVISIBLE
        binding.recycler.visibility = View.VISIBLE
        binding.emptyView.visibility = if (data.isEmpty())  View.VISIBLE else View.INVISIBLE
    }

    fun selectSubject(subject: Subject) {
        presenter.toggleSubject(subject)
    }

    /**
     * The dialog is dismissed before finish so the window it owns is not left behind.
     */
    override fun complete(template: Template) {
        progressDialog?.dismiss()
        progressDialog = null

        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_TEMPLATE, template))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base activity is not ready, all setup below is skipped, including the adapter.
        if (!ready) return
        setContentView(binding.root)
        applyLargeDeviceLayout()

        var template: Template
        // Restored subjects are applied once the adapter exists
        var restoredSubjects: List<Subject>? = null

        // Saved state is used only if it holds both a semester and a template. Since a semester is
        // saved only when one was set, a state saved before any semester was chosen falls back to
        // the launch extra.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_CURRENT_SEMESTER)
                && savedInstanceState.containsKey(STATE_TEMPLATE)
            ) {
                template = savedInstanceState.getParcelable(STATE_TEMPLATE)!!
                presenter.currentSemester = savedInstanceState.getParcelable(STATE_CURRENT_SEMESTER)
                // Safe to assert because onSaveInstanceState always writes the subject list.
                restoredSubjects = savedInstanceState.getParcelableArrayList<Subject>(STATE_SUBJECTS)!!
            } else {
                template = requireNotNull(intent.getParcelableExtra<Template>(EXTRA_TEMPLATE))
            }
        } else {
            template = requireNotNull(intent.getParcelableExtra<Template>(EXTRA_TEMPLATE))
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_24dp)

        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedSemester = semesters[position]

                // Reloads only if the semester changed or nothing is loaded. Example: after a
                // rotation with semester 7 restored and its subjects already shown, re-selecting 7
                // does not reload; selecting 8, or 7 with an empty list, does.
                presenter.currentSemester
                    .let { currentSemester ->
                        if (currentSemester == null || currentSemester.id != selectedSemester.id
                            || adapter.subjects.isEmpty()
                        ) {
                            presenter.currentSemester = selectedSemester
                            presenter.loadSubjects()
                        }
                    }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        binding.recycler.layoutManager = LinearLayoutManager(this)
        adapter = AttachTemplateAdapter(this)
        adapter.template = template
        binding.recycler.adapter = adapter
        // Going through setData also switches the view from loading to the restored list.
        restoredSubjects?.let {
            setData(it)
        }

        // The presenter gets the template before the count text is computed from
        // presenter.template.
        presenter.updateView(template)
        updateSubjects()

        (chalkApplication as TelrozoBaseApplication).analyticsManager.trackScreenView(
            AttachTemplateActivity::class.java.simpleName,
            "template_id" to template.id
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_attach_template, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.menu_done -> {
                presenter.saveTemplate()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(STATE_TEMPLATE, presenter.template)
        presenter.currentSemester?.let {
            outState.putParcelable(STATE_CURRENT_SEMESTER, it)
        }
        // Copied into an ArrayList because the Bundle API accepts only that type.
        outState.putParcelableArrayList(STATE_SUBJECTS, ArrayList(adapter.subjects))
        super.onSaveInstanceState(outState)
    }

    override fun setCurrentSemester(semester: Semester) {
        // Matches by id rather than by equality, so a semester restored from saved state still
        // finds its entry.
        val index = semesters.indexOfFirst { it.id == semester.id }
        binding.spinner.setSelection(index)
    }

    override fun setSemesters(semesters: List<Semester>) {
        this.semesters = semesters

        val items = ArrayList<String>(semesters.size)

        semesters.forEach {
            items.add(it.name)
        }

        val adapter = ArrayAdapter(this, R.layout.row_spinner_title_view, items)
        adapter.setDropDownViewResource(R.layout.row_spinner_item_view)

        binding.spinner.adapter = adapter
    }

    override fun showAssigning() {
        // Indeterminate and not cancelable, so the user cannot leave mid-save; complete or
        // showError dismisses it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.action_assigning), true, false).apply {
            setCanceledOnTouchOutside(false)
        }
    }

    override fun showError(error: Throwable) {
        progressDialog?.dismiss()
        progressDialog = null

        showError(error, binding.content)
    }

    override fun showLoading() {
        binding.progress.visibility = View.VISIBLE
        binding.recycler.visibility = View.INVISIBLE
        binding.emptyView.visibility = View.INVISIBLE
    }

    override fun updateSubjects() {
        adapter.notifyDataSetChanged()

        // Instances whose destroy flag is the string "true" are not counted; for example, three
        // instances with one flagged give a count of 2 and the plural message.
        val count = presenter.template.templateInstances
            .filter { it.destroy != "true" }
            .size

        if (count == 0) {
            binding.countText.text = resources.getString(R.string.message_no_templates_assigned)
        } else {
            binding.countText.text = resources.getQuantityString(R.plurals.message_template_subjects_assigned, count, count)
        }
    }
}
