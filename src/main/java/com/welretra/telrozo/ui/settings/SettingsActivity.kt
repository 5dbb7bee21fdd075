/*
 * Shows the settings fragment under a toolbar and closes when the up arrow is pressed.
 */
package com.welretra.telrozo.ui.settings

import android.os.Bundle
import android.view.MenuItem
import base.BaseActivity
import com.welretra.android.design.extensions.applyEdgeToEdgeForAppBar
import app.binding.AppBarFrameBinding
import com.google.android.material.R
import kotlin.LazyThreadSafetyMode

class SettingsActivity : BaseActivity() {
  /**
   * NONE skips locking, so the binding inflates on first access and concurrent first access from
   * several threads is not guarded.
   */
  private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) { AppBarFrameBinding.inflate(layoutInflater) }
  private val binding get() = bindingLazy.value

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The content view and toolbar are set up only when ready is true.
    if (ready) {
      setContentView(binding.root)
      binding.root.applyEdgeToEdgeForAppBar(binding.appBarLayout, binding.container)
      setSupportActionBar(binding.toolbar)
      supportActionBar?.setDisplayHomeAsUpEnabled(true)

      // With saved state, the fragment manager restores the existing fragment, so adding it again
      // would create a duplicate.
      if (savedInstanceState == null) {
        supportFragmentManager.beginTransaction()
          .replace(R.id.container, SettingsFragment())
          .commit()
      }
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The home id is the up arrow enabled above; finishing returns to the calling screen.
    if (item.itemId == android.R.id.home) {
      finish()
      return true
    }
    return super.onOptionsItemSelected(item)
  }
}
