/*
 * Lists the standards attached to the lesson plan of the hosting StandardsActivity, reading that
 * activity's StandardsViewModel. Each state change resubmits standardInstances to the adapter and
 * shows an empty-state view when there are none. The adapter receives this fragment.
 * submitStandard detaches a standard through the shared view model when connected, or shows an
 * internet-required snackbar when offline.
 */
package com.welretra.telrozo.ui.standards.attached

import app.telrozo.standards.AttachedStandardsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.welretra.android.shared.data.models.NewStandardInstance
import com.welretra.android.shared.util.extensions.viewBinding
import com.welretra.telrozo.R
import com.welretra.telrozo.databinding.FragmentAttachedStandardsBinding
import com.welretra.telrozo.ui.fragment.VMBaseFragment
import com.welretra.telrozo.ui.standards.StandardsActivity
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import standards.StandardsViewModel
import standards.StandardsViewState

class AttachedStandardsFragment : VMBaseFragment<StandardsViewState, StandardsViewModel>() {
    private val binding: FragmentAttachedStandardsBinding by viewBinding(FragmentAttachedStandardsBinding::bind)

    /**
     * activityViewModel scopes the model to the activity, so this is the same instance
     * StandardsActivity built with the lesson plan parameter.
     */
    override val viewModel: StandardsViewModel by activityViewModel()

    /**
     * The cast is unchecked, so this fragment must only be hosted by StandardsActivity. Any other
     * host throws ClassCastException.
     */
    private val standardsActivity: StandardsActivity
        get() = activity as StandardsActivity

    private lateinit var adapter: AttachedStandardsAdapter

    override fun onStateChanged(state: StandardsViewState, previous: StandardsViewState?) {
        // adapter is lateinit and assigned in onActivityCreated, so it must be set before any
        // state arrives or reading it throws.
        adapter.submitList(state.standardInstances)
        adapter.notifyDataSetChanged()
        binding.emptyState.visibility = if (state.standardInstances.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        // The layout is inflated directly; the viewBinding delegate binds to this returned view
        // when binding is first read.
        return inflater.inflate(R.layout.fragment_attached_standards, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = AttachedStandardsAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(standardsActivity)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        binding.recyclerView.adapter = adapter
        // Tapping the empty state switches to the second tab.
        binding.emptyState.setOnClickListener {
            standardsActivity.binding.viewPager.setCurrentItem(1, true)
        }
    }

    fun submitStandard(standardInstance: NewStandardInstance) {
        // connectivityObserver comes from the base fragment. When offline, the view model is not
        // called and state stays unchanged.
        if (connectivityObserver.isConnected()) {
            viewModel.detachStandard(standardInstance)
        } else {
            Snackbar.make(standardsActivity.binding.content, R.string.internet_required, Snackbar.LENGTH_LONG)
                .show()
        }
    }
}
