/*
 * Hosts the template edit fragment in an app-bar layout and acts as its Callbacks host on small
 * devices. The activity's own intent extras become the fragment's arguments. Each template the
 * fragment reports is stored and set as the activity result under the fragment's argument key.
 * That template is saved across recreation so the result can be rebuilt. Between onSaveStart and
 * onSaveEnd the title changes, the up button is hidden and back presses are ignored.
 */
package com.welretra.telrozo.ui.templates.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import base.BaseActivity
import com.welretra.android.design.extensions.applyEdgeToEdgeForAppBar
import com.welretra.telrozo.data.models.Template
import app.binding.AppBarFrameBinding
import com.google.android.material.R

class EditTemplateActivity : BaseActivity(), EditTemplateFragment.Callbacks {
  /**
   * Latest template reported by the fragment; while it is null, nothing is saved or restored.
   */
  private var template: Template? = null
  private val binding by lazy(LazyThreadSafetyMode.NONE) { AppBarFrameBinding.inflate(layoutInflater) }
  private var saving = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // When ready is false, returns before any layout, toolbar or fragment is set up.
    if (!ready) return
    setContentView(binding.root)

    binding.root.applyEdgeToEdgeForAppBar(binding.appBarLayout, binding.container)
    setSupportActionBar(binding.toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    // The fragment is added only on first creation. On recreation the fragment manager brings the
    // existing fragment back, so only the result is rebuilt from the saved template.
    if (savedInstanceState == null) {
      val f = EditTemplateFragment().apply { arguments = intent.extras }
      supportFragmentManager.beginTransaction().replace(R.id.container, f).commit()
    } else if (savedInstanceState.containsKey(TEMPLATE_KEY)) {
      template = savedInstanceState.getParcelable(TEMPLATE_KEY)
      setResult(
        Activity.RESULT_OK,
        Intent().putExtra(EditTemplateFragment.argumentKey, template)
      )
    }
  }

  override fun onBackPressed() {
    // Back presses are dropped while a save is running, so the activity cannot close mid-save.
    if (!saving) {
      super.onBackPressed()
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        finish()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onSaveEnd() {
    supportActionBar?.title = getString(com.welretra.telrozo.R.string.template_edit_title)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    saving = false
  }

  override fun onSaveInstanceState(outState: Bundle) {
    template?.let {
      outState.putParcelable(TEMPLATE_KEY, it)
    }
    super.onSaveInstanceState(outState)
  }

  override fun onSaveStart() {
    supportActionBar?.title = getString(com.welretra.telrozo.R.string.template_edit_saving)
    supportActionBar?.setDisplayHomeAsUpEnabled(false)
    saving = true
  }

  override fun onTemplateUpdated(template: Template) {
    this.template = template
    setResult(
      Activity.RESULT_OK,
      Intent().putExtra(EditTemplateFragment.argumentKey, template)
    )
  }

  companion object {
    private const val TEMPLATE_KEY = "template"
  }
}
