/*
 * Hosts the template list in a child container and opens a selected template in an editor: beside
 * the list on large devices, or in a separate activity otherwise. Either way, edited templates
 * reach the list through onTemplateUpdated, which does nothing while listFragment is null.
 */
package com.welretra.telrozo.ui.templates

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.welretra.telrozo.R
import com.welretra.telrozo.data.models.Template
import com.welretra.telrozo.ui.HostActivity
import com.welretra.telrozo.ui.fragment.BaseFragment
import com.welretra.telrozo.ui.templates.edit.EditTemplateActivity
import com.welretra.telrozo.ui.templates.edit.EditTemplateFragment
import com.welretra.telrozo.ui.templates.list.TemplateListFragment
import com.welretra.android.design.extensions.isLargeDevice

class TemplatesContainerFragment : BaseFragment(),
    TemplateListFragment.Callbacks, EditTemplateFragment.Callbacks {

    companion object {

        /**
         * Marks the editor activity's result so onActivityResult can tell it apart from other
         * results.
         */
        private const val REQUEST_EDIT_TEMPLATE = 1
    }

    override var listFragment: TemplateListFragment? = null

    /**
     * The cast throws if this fragment is attached to any activity other than HostActivity.
     */
    private val hostActivity: HostActivity
        get() = activity as HostActivity

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hostActivity.fragment = this
        hostActivity.setToolbarTitle(getString(R.string.title_templates))

        // After recreation the child fragment manager restores the list itself, so replacing it
        // again would throw away the restored list and its state.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.first, TemplateListFragment())
                .commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled edits, missing data and other request codes are ignored.
        if (requestCode == REQUEST_EDIT_TEMPLATE && resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra(EditTemplateFragment.argumentKey)) {
                // hasExtra only checks the key, so requireNotNull still throws if the value under
                // it is not a Template.
                val template = requireNotNull(data.getParcelableExtra<Template>(EditTemplateFragment.argumentKey))

                onTemplateUpdated(template)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_templates_container, container, false)
    }

    override fun onTemplateSelected(template: Template) {
        // A copy: the editor changes its template in place, and the list must still hold the old one to see the change.
        val args = bundleOf(EditTemplateFragment.argumentKey to template.copy())

        // Two-pane layouts show the editor beside the list
        if (isLargeDevice()) {
            // Replacing the second pane means picking another template swaps out the open editor
            // rather than stacking a new one.
            childFragmentManager.beginTransaction()
                .replace(R.id.second, EditTemplateFragment().apply {
                    arguments = args
                })
                .commit()
        } else {
            // On small devices the edited template comes back through onActivityResult with
            // REQUEST_EDIT_TEMPLATE.
            Intent(requireContext(), EditTemplateActivity::class.java)
                .putExtras(args)
                .let { startActivityForResult(it, REQUEST_EDIT_TEMPLATE) }
        }
    }

    /**
     * Reached both from the editor activity's result and directly as the editor fragment's
     * callback in two-pane mode.
     */
    override fun onTemplateUpdated(template: Template) {
        listFragment?.onTemplateUpdated(template)
    }
}
