/*
 * Shows the lesson plan from ResourceImportViewModel as read-only HTML. The view model is scoped
 * to the activity, so state changes driven by the hosting screen also reach this fragment. Each
 * state that carries a lessonPlan pushes its contents into lessonPreview. That view is made
 * non-editable and given equal padding on all sides once the activity is created.
 */
package com.welretra.telrozo.ui.importresource.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welretra.android.shared.util.extensions.viewBinding
import com.welretra.telrozo.R
import com.welretra.telrozo.databinding.FragmentPreviewLessonBinding
import com.welretra.telrozo.ui.fragment.VMBaseFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.telrozo.resources.PreviewResourceViewState
import app.telrozo.resources.ResourceImportViewModel

class PreviewLessonFragment :
    VMBaseFragment<PreviewResourceViewState, ResourceImportViewModel>() {

    private val binding: FragmentPreviewLessonBinding by viewBinding(FragmentPreviewLessonBinding::bind)
    override val viewModel: ResourceImportViewModel by activityViewModel()

    override fun onStateChanged(state: PreviewResourceViewState, viewState: PreviewResourceViewState?) {
        // A null lessonPlan returns early and leaves whatever HTML was last set untouched.
        val htmlDocument = state.lessonPlan ?: return
        binding.lessonPreview.setHtml(htmlDocument.contents)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        with(binding.lessonPreview) {
            disableEditing()
            val padding = this@PreviewLessonFragment.resources.getDimensionPixelSize(R.dimen.padding_vertical)
            setPadding(padding, padding, padding, padding)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_preview_lesson, container, false)
}
