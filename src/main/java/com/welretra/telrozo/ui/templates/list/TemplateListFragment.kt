/*
 * Shows the template list inside a parent fragment and drives it through a presenter obtained from
 * Koin. Once the activity exists, it registers with the parent's Callbacks, attaches
 * TemplateListController to the recycler and wires refresh and the add button. It then either
 * restores saved templates or loads them. The presenter answers through showLoading, setData and
 * showError, and setData feeds the controller, may auto-select a template and updates the empty
 * state.
 */
package com.welretra.telrozo.ui.templates.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.welretra.android.design.extensions.isLargeDevice
import com.welretra.android.shared.util.extensions.viewBinding
import com.welretra.telrozo.R
import com.welretra.telrozo.data.models.Template
import com.welretra.telrozo.databinding.FragmentTemplateListBinding
import com.welretra.telrozo.ui.fragment.MvpBaseFragment
import com.welretra.telrozo.ui.templates.edit.EditTemplateFragment
import org.koin.android.ext.android.get
import app.result.showError

class TemplateListFragment : MvpBaseFragment<TemplateListView, TemplateListPresenter>(), TemplateListView, EditTemplateFragment.Callbacks {

    companion object {
    }

    private val binding by viewBinding(FragmentTemplateListBinding::bind)

    private lateinit var controller: TemplateListController

    override fun createPresenter(): TemplateListPresenter {
        return get()
    }

    /**
     * Unchecked cast: the parent must implement Callbacks, or reading this throws
     * ClassCastException.
     */
    private val callbacks get() = parentFragment as Callbacks

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_template_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        callbacks.listFragment = this

        controller = TemplateListController(this)

        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        binding.recycler.adapter = controller.adapter

        binding.refreshLayout.setOnRefreshListener {
            presenter.loadTemplates()
        }
        binding.fab.setOnClickListener {
            presenter.createTemplate()
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("templates")) {
            // The key was just checked, so !! only fails if a null list was stored under it.
            val templates = savedInstanceState.getParcelableArrayList<Template>("templates")!!
            val selectedTemplate = savedInstanceState.getLong("selected_template", -1)
            // Set before the presenter gets the templates, so a restored selection of 0 or more
            // keeps setData from auto-selecting the first template.
            controller.selectedTemplateId = selectedTemplate
            presenter.setTemplates(templates)
        } else {
            presenter.loadTemplates()
        }
    }

    override fun onTemplateCreated(template: Template) {
        selectTemplate(template)
    }

    override fun onTemplateUpdated(template: Template) {
        presenter.updateTemplate(template)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val templates = presenter.getTemplates()
        // Requires presenter.getTemplates() to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        outState.putParcelableArrayList("templates", templates as ArrayList<Template>)
        // -1 is saved when nothing is selected, which matches the default read back on restore.
        outState.putLong("selected_template", controller.selectedTemplateId)
        super.onSaveInstanceState(outState)
    }

    fun confirmDelete(template: Template) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_confirm_delete_title)
            .setMessage(R.string.dialog_confirm_delete_template)
            .setPositiveButton(R.string.option_delete) { _, _ ->
                presenter.deleteTemplate(template)
            }
            .setNeutralButton(R.string.option_cancel, null)
            .show()
    }

    fun selectTemplate(template: Template) {
        (parentFragment as? Callbacks)?.onTemplateSelected(template)
        // On other devices the controller's selected id is left unchanged.
        if (isLargeDevice()) {
            controller.selectedTemplateId = template.id
        }
    }

    override fun showLoading() {
        binding.refreshLayout.isRefreshing = true
    }

    override fun setData(data: List<Template>) {
        binding.refreshLayout.isRefreshing = false

        // groupBy keeps first-seen key order. For example, two templates with owner type "User"
        // and one of another type give two keys, and the controller lists one shared row, then two
        // user rows.
        val map = data.groupBy { it.ownerType }
        controller.templates = map

        // Auto-selects only while nothing is selected. data.first() is the first template in
        // presenter order, which need not be the first row shown, since shared rows come first.
        if (controller.selectedTemplateId < 0 && data.isNotEmpty() && isLargeDevice()) {
            selectTemplate(data.first())
        }

        updateEmptyState()
    }

    override fun showError(error: Throwable) {
        this.showError(error, binding.content)
    }

    private fun updateEmptyState() {
        // Reads the presenter's list rather than the data passed to setData, so the two must agree
        // when this runs.
        binding.contentLayout.isVisible = presenter.getTemplates().isEmpty()
    }

    interface Callbacks {
        var listFragment: TemplateListFragment?

        fun onTemplateSelected(template: Template)
    }
}
