/*
 * Shows the standards available to the current lesson, driven by the activity-scoped
 * StandardsViewModel. Each state change sets the loading, offline, empty-title and list
 * visibilities, and pushes the selected standards and pending saves into the list controller. The
 * controller is created on the first state with a non-empty group list. Taps in the list come back
 * through updateStandard, which delegates to the view model. Going online reloads the subject.
 */
package com.welretra.telrozo.ui.standards.available

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.welretra.android.shared.data.models.NewStandard
import com.welretra.android.shared.util.extensions.viewBinding
import com.welretra.telrozo.R
import com.welretra.telrozo.databinding.FragmentAvailableStandardsBinding
import com.welretra.telrozo.ui.fragment.VMBaseFragment
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import standards.StandardsViewModel
import standards.StandardsViewState

class AvailableStandardsFragment : VMBaseFragment<StandardsViewState, StandardsViewModel>() {

    private val binding: FragmentAvailableStandardsBinding by viewBinding(FragmentAvailableStandardsBinding::bind)

    override val viewModel: StandardsViewModel by activityViewModel()

    /**
     * The group list and colour are fixed when this is created; later states update only the
     * selected instances and the saving set.
     */
    private var standardsController: AvailableStandardsController? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayout.VERTICAL))
    }

    /**
     * true adds the standard and false removes it; the Job from the view model is returned to the
     * caller.
     */
    fun updateStandard(standard: NewStandard, attached: Boolean): Job = when (attached) {
        true -> viewModel.addStandard(standard)
        false -> viewModel.removeStandard(standard)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_available_standards, container, false)

    override fun onStateChanged(state: StandardsViewState, oldState: StandardsViewState?) {
        // The spinner shows only while loading and connected; when offline, the offline view is
        // shown instead.
        binding.loading.visibility = if (state.isLoading && connectivityObserver.isConnected()) View.VISIBLE else View.GONE
        binding.offlineState.visibility = if (connectivityObserver.isConnected()) View.GONE else View.VISIBLE

        // A null group list is treated as not yet loaded, so the remaining views keep their
        // current visibility.
        val standardGroupInstances = state.standardGroupInstances ?: return

        if (standardGroupInstances.isEmpty()) {
            binding.title.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            binding.loading.visibility = View.GONE

        } else {
            binding.title.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            binding.loading.visibility = View.GONE

            // The controller is built only once, so group lists from later states are never passed
            // to it.
            if (standardsController == null) {
                standardsController = AvailableStandardsController(this, state.simpleLesson.color, state.standardInstances, standardGroupInstances)
                binding.recyclerView.adapter = standardsController!!.adapter
            }

            // Each setter requests its own model build.
            standardsController?.let {
                it.standardInstances = state.standardInstances
                it.saving = state.saving
            }
        }
    }

    override fun setupOffline() {
        super.setupOffline()

        binding.offlineState.visibility = View.VISIBLE
        // INVISIBLE hides the list but keeps its layout space, unlike the GONE used elsewhere.
        binding.recyclerView.visibility = View.INVISIBLE
    }

    override fun setupOnline() {
        super.setupOnline()

        binding.offlineState.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE

        // The subject is reloaded each time connectivity returns, so state missed while offline is
        // fetched again.
        viewModel.loadSubject()
    }
}
