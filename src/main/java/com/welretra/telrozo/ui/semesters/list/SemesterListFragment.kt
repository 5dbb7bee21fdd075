/*
 * Lists semesters in a grid and sends add and edit actions to EditSemesterActivity.
 * onActivityCreated wires up the adapter and the add button, then asks the presenter to load. The
 * presenter reports back through showLoading, setData and showError. Editor results return in
 * onActivityResult, where the request code and a delete flag decide whether the presenter adds,
 * updates or removes a semester. The adapter changes only through the view callbacks.
 */
package com.welretra.telrozo.ui.semesters.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.welretra.android.design.extensions.isLargeDevice
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.util.extensions.viewBinding
import com.welretra.telrozo.R
import com.welretra.telrozo.databinding.FragmentSemesterListBinding
import com.welretra.telrozo.ui.HostActivity
import com.welretra.telrozo.ui.fragment.MvpBaseFragment
import com.welretra.telrozo.ui.semesters.edit.EditSemesterActivity
import app.result.showError
import org.koin.android.ext.android.get
import app.semester.list.SemesterListAdapter
import app.semester.list.SemesterListPresenter

class SemesterListFragment : MvpBaseFragment<SemesterListView, SemesterListPresenter>(), SemesterListView {
  private val binding by viewBinding(FragmentSemesterListBinding::bind)
  /**
   * Created in onActivityCreated; a view callback that reaches it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var adapter: SemesterListAdapter

  /**
   * The cast throws if the fragment is not attached to a HostActivity.
   */
  private val hostActivity: HostActivity
    get() = activity as HostActivity

  override fun createPresenter(): SemesterListPresenter {
    return get()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    setHasOptionsMenu(true)
    return inflater.inflate(R.layout.fragment_semester_list, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    hostActivity.setToolbarTitle(getString(R.string.title_semesters))
    adapter = SemesterListAdapter(this)
    // Large devices get two columns, so six semesters show as three rows; other devices show one
    // column of six.
    binding.recyclerView.layoutManager = GridLayoutManager(context, if (isLargeDevice()) 2 else 1)
    binding.recyclerView.adapter = adapter
    binding.addButton.setOnClickListener(::onAddSemesterClicked)
    // Loading starts only after the adapter is attached, because setData writes into it.
    presenter.loadSemesters()
  }

  private fun onAddSemesterClicked(v: View) {
    // Request code 2 marks this as a new semester; the current list goes along under "semesters".
    startActivityForResult(
      Intent(requireContext(), EditSemesterActivity::class.java)
        .putExtras(bundleOf("new" to true, "semesters" to presenter.semesters)),
      2
    )
  }

  override fun setData(data: List<Semester>) {
    binding.progress.visibility = View.GONE
    adapter.setSemesters(data)
  }

  override fun onRemoveSemester(semester: Semester) {
    adapter.removeSemester(semester)
  }

  override fun onUpdateSemester(semester: Semester) {
    adapter.updateSemester(semester)
  }

  fun openEditSemester(semester: Semester) {
    // Request code 1 sends the chosen semester together with the full list for editing.
    startActivityForResult(
      Intent(requireContext(), EditSemesterActivity::class.java)
        .putExtras(bundleOf("new" to false, "semester" to semester, "semesters" to presenter.semesters)),
      1
    )
  }

  override fun showLoading() {
    binding.progress.visibility = View.VISIBLE
  }

  override fun showError(error: Throwable) {
    showError(error, binding.content)
  }

  // Request code 1 edits an existing semester, request code 2 creates a new one.
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == 1) {
      // Returns early when data or extras are null, when the result is not RESULT_OK, or when the
      // "semester" key is absent.
      data?.extras?.takeIf { (resultCode == Activity.RESULT_OK) && (it.containsKey("semester")) }
              ?: return
      // Throws IllegalArgumentException if the key is present but yields null.
      val semester = requireNotNull(data.getParcelableExtra<Semester>("semester"))
      // A missing flag counts as false, so the result is treated as an update.
      if (data.getBooleanExtra("did_delete_semester", false)) {
        presenter.onRemoveSemester(semester)
      } else {
        presenter.onUpdateSemester(semester)
      }
    } else if (requestCode == 2) {
      data?.extras?.takeIf { (resultCode == Activity.RESULT_OK) && (it.containsKey("semester")) }
              ?: return
      val semester = requireNotNull(data.getParcelableExtra<Semester>("semester"))
      presenter.addSemester(semester)
    } else {
      // Other request codes go to the base fragment's handling.
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  companion object
}
