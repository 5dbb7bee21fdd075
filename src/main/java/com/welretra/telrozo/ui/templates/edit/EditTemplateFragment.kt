/*
 * Edits a template's name and HTML content and hands both as text streams to a presenter. The
 * presenter calls back with saving, loading, error and updated-template events. The template comes
 * from saved state if present, otherwise from the arguments. It fills the fields, and only then is
 * presenter.observeEdits started. Templates not owned by "User" are shown read-only with the
 * formatting toolbar hidden. Saving progress appears as a menu item on large devices, otherwise it
 * is forwarded to Callbacks. The attach menu opens AttachTemplateActivity, and a returned template
 * replaces the presenter's template.
 */
package com.welretra.telrozo.ui.templates.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.welretra.android.design.extensions.isLargeDevice
import com.welretra.android.richeditor.ToolbarAction
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.util.extensions.viewBinding
import com.welretra.telrozo.TelrozoBaseApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.data.models.Template
import app.binding.FragmentEditTemplateBinding
import com.welretra.telrozo.ui.fragment.MvpBaseFragment
import com.welretra.telrozo.ui.templates.attach.AttachTemplateActivity
import app.result.showError
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.templateedit.TemplateEditPresenter

class EditTemplateFragment : MvpBaseFragment<EditTemplateView, TemplateEditPresenter>(),
  EditTemplateView {
  interface Callbacks {
    fun onSaveEnd() {}
    fun onSaveStart() {}
    fun onTemplateUpdated(template: Template)
  }

  private var attachMenuItem: MenuItem? = null
  private val binding by viewBinding(FragmentEditTemplateBinding::bind)
  private var loaded = false
  private var savingMenuItem: MenuItem? = null
  /**
   * Stays true until onActivityCreated recomputes it from the template's ownerType.
   */
  private var userOwned = true

  /**
   * Resolved on every access: the parent fragment when isLargeDevice() is true (two-pane, as in
   * TemplatesContainerFragment), otherwise the activity. If that target does not implement Callbacks this is null and callback calls are
   * skipped.
   */
  private val callbacks: Callbacks?
    get() = when {
      isLargeDevice() -> parentFragment
      else -> activity
    } as? Callbacks

  override val isScreenTrackingEnabled: Boolean get() = loaded

  private val session: Session by inject()

  override fun createPresenter(): TemplateEditPresenter = get()

  /**
   * Built once, on first access, from the view binding, so it must not be read before the view
   * exists.
   */
  override val htmlChanges: Observable<String> by lazy {
    binding.editor.htmlChanges
  }

  override val nameChanges: Observable<String> by lazy {
    binding.name.textChanges().map(CharSequence::toString)
  }

  /**
   * The template is only forwarded to the host; the name and editor fields are not refreshed here.
   */
  override fun setData(data: Template) {
    callbacks?.onTemplateUpdated(data)
  }

  override fun hideSaving() {
    // Large devices hide the saving menu item; other devices let the host restore its title and up
    // button.
    when {
      isLargeDevice() -> savingMenuItem?.isVisible = false
      else -> callbacks?.onSaveEnd()
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Saved state takes priority because it holds presenter.template, which may have been replaced
    // by an attach result. Missing arguments throw IllegalStateException, and a missing template
    // parcel fails at the !! assertion.
    val template = when {
      savedInstanceState != null && savedInstanceState.containsKey(STATE_TEMPLATE) -> {
        savedInstanceState.getParcelable<Template>(STATE_TEMPLATE)!!
          .also {
            presenter.loaded = savedInstanceState.getBoolean(STATE_INSTANCES_LOADED)
            // The menu may not exist yet here; onCreateOptionsMenu applies presenter.loaded
            // again.
            attachMenuItem?.isEnabled = presenter.loaded
          }
      }
      else -> (arguments ?: throw IllegalStateException("Required arguments were not given"))
        .getParcelable<Template>(ARG_TEMPLATE)!!
    }
    // Only the exact string "User" counts as user-owned; any other value, including null, makes
    // the editor read-only.
    userOwned = template.ownerType == "User"
    binding.name.setText(template.name)
    binding.editor.setHtml(template.content.orEmpty())
    when {
      userOwned -> {
        // The auth-token header is set only when the session has a token.
        session.authToken?.let { binding.editor.setDefaultHeaders(mapOf("auth-token" to it)) }
        binding.editor.fragment = this
        binding.toolbar.bindEditor(
          binding.editor, listOf(
            ToolbarAction.ParagraphFormatAction(),
            ToolbarAction.BoldAction(),
            ToolbarAction.ItalicAction(),
            ToolbarAction.UnderlineAction(),
            ToolbarAction.StrikeThroughAction(),
            ToolbarAction.OrderedListAction(),
            ToolbarAction.UnorderedListAction(),
            ToolbarAction.OutdentAction(),
            ToolbarAction.IndentAction(),
            ToolbarAction.ImageAction(),
            ToolbarAction.VideoAction(),
            ToolbarAction.LinkAction(),
            ToolbarAction.ColorAction(),
            ToolbarAction.AlignmentAction(),
            ToolbarAction.UndoAction(),
            ToolbarAction.RedoAction()
          )
        )
      }
      else -> {
        binding.editor.disableEditing()
        binding.toolbar.visibility = View.GONE
      }
    }
    presenter.observeEdits(template)
    (requireActivity().application as TelrozoBaseApplication)
      .analyticsManager
      .trackScreenView(
        EditTemplateFragment::class.java.simpleName,
        "template_id" to template.id,
        "template_name" to template.name
      )
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      // A result for this request code reaches the editor only when data is non-null; results
      // without data are dropped.
      3297 -> data?.let { binding.editor.onFileChosen(resultCode, it) }
      REQUEST_ATTACH -> when {
        // The host is notified only when the result is OK, data is present and it carries the
        // template extra; anything else is ignored.
        resultCode == Activity.RESULT_OK && data != null -> {
          val key = AttachTemplateActivity.getExtraTemplateKey()
          if (data.hasExtra(key)) {
            // Throws if the extra key exists but its value is null.
            val template = requireNotNull(data.getParcelableExtra<Template>(key))
            presenter.template = template
            callbacks?.onTemplateUpdated(template)
          }
        }
      }
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.edit_template, menu)
    // The enabled state comes from presenter.loaded, so the item stays disabled until loading is
    // reported or a loaded flag is restored.
    attachMenuItem = menu.findItem(R.id.menu_edit_attach).also {
      it?.isEnabled = presenter.loaded
    }
    savingMenuItem = menu.findItem(R.id.menu_edit_saving)
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    setHasOptionsMenu(true)
    return inflater.inflate(R.layout.fragment_edit_template, container, false)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.menu_edit_attach -> {
        startActivityForResult(
          Intent(requireContext(), AttachTemplateActivity::class.java)
            .putExtras(bundleOf(AttachTemplateActivity.getExtraTemplateKey() to presenter.template)),
          REQUEST_ATTACH
        )
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Saves the presenter's template, not the argument, so recreation resumes from the latest
    // version.
    outState.putParcelable(STATE_TEMPLATE, presenter.template)
    outState.putBoolean(STATE_INSTANCES_LOADED, presenter.loaded)
    super.onSaveInstanceState(outState)
  }

  override fun onTemplateLoadCompleted() {
    // If the menu has not been created yet, this does nothing; onCreateOptionsMenu later reads
    // presenter.loaded instead.
    attachMenuItem?.isEnabled = true
  }

  override fun showError(error: Throwable) {
    showError(error, binding.content)
  }

  override fun showSaving() {
    when {
      // Large devices show the saving menu item; other devices let the host switch its title and
      // hide the up button.
      isLargeDevice() -> savingMenuItem?.isVisible = true
      else -> callbacks?.onSaveStart()
    }
  }

  companion object {
    private const val ARG_TEMPLATE = "template"
    private const val REQUEST_ATTACH = 1
    private const val STATE_TEMPLATE = "template"
    private const val STATE_INSTANCES_LOADED = "template_instances_loaded"

    /**
     * The host activity uses this key for the template it returns as its result.
     */
    val argumentKey: String
      get() = ARG_TEMPLATE
  }
}
