/*
 * Hosts the Compose subject list screen in a fragment and connects its view model to the host
 * activity's toolbar spinner, the floating add buttons, setup hints and a color picker sheet.
 * State arrives through onStateChanged, which compares each new state with the previous one and
 * acts only on what changed: semesters, the selected semester, setup-mode loading and emptiness,
 * or an error. Choosing a spinner entry sends the matching semester back to the view model. A
 * color pick works in two halves: showColorPicker stores a callback and shows the sheet in
 * childFragmentManager, and the "pick_color" result listener registered in onActivityCreated later
 * calls that callback and clears it. The snackbar and the color picker fields are shared state
 * that later calls replace or clear.
 */
package com.welretra.telrozo.ui.subjects.list

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.welretra.android.design.extensions.isLargeDevice
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.models.NewSubject
import com.welretra.android.shared.util.extensions.FragmentViewBindingFactory
import com.welretra.telrozo.TelrozoBaseApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.databinding.FragmentSubjectListBinding
import com.welretra.telrozo.ui.HostActivity
import com.welretra.telrozo.ui.behaviors.DisableSwipeBehavior
import com.welretra.telrozo.ui.components.color_picker.ColorPickerSheet
import com.welretra.telrozo.ui.fragment.VMBaseFragment
import com.welretra.telrozo.ui.setup.host.SetupHostActivity
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.snackbar.Snackbar
import app.result.showError
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.telrozo.subjectlist.SubjectListScreen
import app.telrozo.subjectlist.SubjectListState
import app.telrozo.subjectlist.SubjectsViewModel
import app.di2.TelrozoTheme

class SubjectListFragment : VMBaseFragment<SubjectListState, SubjectsViewModel>(),
    ColorPickerController {

    override val viewModel: SubjectsViewModel by viewModel()

    private val analyticsManager: AnalyticsManager by inject()

    private val binding: FragmentSubjectListBinding by FragmentViewBindingFactory.viewBinding(this, FragmentSubjectListBinding::bind)

    private var editing = false
    private var isSetupMode = false
    private var pendingPosition = -1

    private var colorPickerSheet: ColorPickerSheet? = null
    private var onColorSelected: ((String) -> Unit)? = null

    private var snackbar: Snackbar? = null

    /**
     * The base class's screen tracking follows the editing flag, while semester changes are
     * tracked directly in onStateChanged either way.
     */
    override val isScreenTrackingEnabled: Boolean
        get() = editing

    /**
     * The unchecked cast throws if the fragment is detached or its activity is not a HostActivity,
     * so use it only while attached.
     */
    private val hostActivity: HostActivity
        get() = activity as HostActivity

    /**
     * Clearing the reference keeps a later call from dismissing a snackbar that is already gone.
     */
    private fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    /**
     * Only registered for "pick_color", so requestKey is not checked; a result without
     * "selected_color" throws. The callback is cleared after one use, so a repeated result cannot
     * reach a stale caller.
     */
    private fun onColorPicked(requestKey: String, bundle: Bundle) {
        val selectedColor = requireNotNull(bundle.getString("selected_color"))
        onColorSelected?.invoke(selectedColor)
        onColorSelected = null
        colorPickerSheet?.dismiss()
        colorPickerSheet = null
    }

    private fun onEditEnabledClick(view: View) {
        // The floating menu closes with animation before the view model creates a subject; this
        // button passes true and the other passes false.
        binding.menu.close(true)
        viewModel.createSubject(true)
    }

    private fun onEditDisabledClick(view: View) {
        binding.menu.close(true)
        viewModel.createSubject(false)
    }

    private fun showSemesterSpinner(semesters: List<Semester>) {
        // Spinner entries follow the list's order, so the selected position pos indexes straight
        // back into the same semesters list captured by the lambda.
        val items = semesters.map { it.name }
        hostActivity.displaySpinner(
            ArrayAdapter(requireContext(), R.layout.item_spinner_white_text, items).apply {
                setDropDownViewResource(R.layout.item_spinner_white)
            }) { pos ->
            pendingPosition = -1
            viewModel.selectSemester(semesters[pos])
        }
    }

    /**
     * Used only in setup mode. An empty list dismisses any undo snackbar and highlights
     * secondButton, and tapping the highlight forwards a click to it, which creates a subject with
     * true. A non-empty list shows the undo snackbar instead.
     */
    private fun showEmptyHint(subjects: List<NewSubject>) {
        if (subjects.isEmpty()) {
            dismissSnackbar()
            TapTargetView.showFor(
                activity, TapTarget.forView(
                    binding.secondButton, getString(
                        R.string.message_subject_empty_hint
                    )
                ).transparentTarget(true)
                    .outerCircleColor(R.color.tap_target_bg).textColor(R.color.tap_target_text),
                object : TapTargetView.Listener() {
                    override fun onTargetClick(view: TapTargetView) {
                        super.onTargetClick(view)
                        binding.secondButton.performClick()

                    }
                })
        } else {
            showUndoSnackbar()
        }
    }

    private fun showUndoSnackbar() {
        // The snackbar stays until it is dismissed, and its action goes to onUndoClick; the rest
        // of this block stops it from being swiped away.
        this.snackbar = Snackbar.make(
            binding.content,
            com.welretra.telrozo.R.string.message_undo_light,
            Snackbar.LENGTH_INDEFINITE
        ).setAction(com.welretra.telrozo.R.string.action_undo, ::onUndoClick).apply {
            show()

            val snackbarLayout = view as Snackbar.SnackbarLayout

            // A snackbar that has not been laid out yet, or is waiting for layout, gets the
            // swipe-disabling behavior after its first layout pass. The listener removes itself so
            // it runs only once. Otherwise the behavior is applied at once, and only when the
            // parent is a CoordinatorLayout.
            if (!ViewCompat.isLaidOut(snackbarLayout) || snackbarLayout.isLayoutRequested) {
                snackbarLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        val layoutParams = snackbarLayout.layoutParams
                        if (layoutParams is CoordinatorLayout.LayoutParams) {
                            layoutParams.behavior = DisableSwipeBehavior()
                            // Assigning the params again makes the view pick up the changed
                            // behavior.
                            snackbarLayout.layoutParams = layoutParams
                        }
                    }
                })
            } else {
                val layoutParams = snackbarLayout.layoutParams
                if (layoutParams is CoordinatorLayout.LayoutParams) {
                    layoutParams.behavior = DisableSwipeBehavior()
                    snackbarLayout.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Always records the analytics event, but moves on to the timetable only when the host is a
     * SetupHostActivity.
     */
    private fun onUndoClick(view: View) {
        analyticsManager.trackEvent("setup_subjects")

        val host = hostActivity

        if (host is SetupHostActivity)
            host.showTimetable()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Missing arguments or a missing "setup" key both mean normal mode.
        isSetupMode = arguments?.getBoolean("setup", false) == true

        // On large devices, when both toolbar views exist, the edit button is hidden and the
        // spinner shrinks to its content width.
        if (isLargeDevice()) {
            val toolbarEditButton = hostActivity.toolbarEditButton
            val toolbarSpinnerEditView = hostActivity.toolbarSpinnerEditView
            // Hide edit button on large screens
            if (toolbarEditButton != null && toolbarSpinnerEditView != null) {
                toolbarEditButton.visibility = View.GONE
                val layoutParams = toolbarSpinnerEditView.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                toolbarSpinnerEditView.layoutParams = layoutParams
            }
        }

        binding.composeView.setContent {
            TelrozoTheme {
                // The fragment itself handles the screen's color picker requests, and setup mode
                // renders the list in its compact inline form.
                SubjectListScreen(viewModel = viewModel, colorPickerController = this, inlineCompact = isSetupMode)
            }
        }

        // The listener is bound to the view lifecycle and to the same childFragmentManager that
        // showColorPicker uses, so sheet results reach onColorPicked only while the view exists.
        childFragmentManager.setFragmentResultListener(
            "pick_color",
            viewLifecycleOwner,
            ::onColorPicked
        )

        // If VectorDrawableCompat.create returns null, the button gets no image; otherwise the
        // icon is tinted white.
        binding.secondButton.setImageDrawable(
            VectorDrawableCompat.create(
                resources,
                R.drawable.ic_assignment_white_24dp, null
            )?.apply { setTintList(ColorStateList.valueOf(Color.WHITE)) })

        binding.secondButton.setOnClickListener(::onEditEnabledClick)

        binding.firstButton.setImageDrawable(
            VectorDrawableCompat.create(
                resources,
                R.drawable.ic_event_white_24dp,
                null
            )?.apply { setTintList(ColorStateList.valueOf(Color.WHITE)) })

        binding.firstButton.setOnClickListener(::onEditDisabledClick)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_subject_list, container, false)
    }

    override fun onStateChanged(newState: SubjectListState, oldState: SubjectListState?) {
        // When oldState is null on the first call, every comparison against it differs, so the
        // spinner, the selection and the tracking all run.
        if (newState.semesters != oldState?.semesters) {
            showSemesterSpinner(newState.semesters)
        }

        if (newState.selectedSemester != oldState?.selectedSemester) {
            // When selectedSemester is null or not in the list, indexOf gives -1, for example no
            // selection with three semesters, and that -1 is passed on unchanged.
            val position = newState.semesters.indexOf(newState.selectedSemester)
            hostActivity.selectSpinnerItem(position)

            (app as TelrozoBaseApplication).analyticsManager.trackScreenView(
                SubjectListFragment::class.java.simpleName,
                "semester_id" to (newState.selectedSemester?.id ?: ""),
                "semester_name" to (newState.selectedSemester?.name ?: "")
            )
        }

        // In setup mode this runs once loading finishes, and again when the subjects become empty
        // or non-empty.
        if (isSetupMode && !newState.isLoading && (oldState == null || oldState.isLoading ||
                    newState.subjects.isEmpty() != oldState.subjects.isEmpty())) {
            showEmptyHint(newState.subjects)
        }

        // The error is cleared after it is shown, so the view model does not keep reporting it.
        newState.error?.let {
            showError(it, binding.content)
            viewModel.clearError()
        }
    }

    /**
     * The callback is stored before the sheet is shown. A second call replaces both the callback
     * and the sheet reference, so only the latest caller receives the color. The initial color
     * goes in under the same "selected_color" key that onColorPicked reads back.
     */
    override fun showColorPicker(selectedColor: String, onColorSelected: (String) -> Unit) {
        this.onColorSelected = onColorSelected
        this.colorPickerSheet = ColorPickerSheet().apply {
            arguments = bundleOf("selected_color" to selectedColor)
            show(this@SubjectListFragment.childFragmentManager, this@SubjectListFragment.tag)
        }
    }

    companion object
}
