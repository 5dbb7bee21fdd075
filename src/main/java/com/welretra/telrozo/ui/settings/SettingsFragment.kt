/*
 * Shows user settings as a preference screen. Preferences are inflated from XML, and the presenter
 * loads the settings in onActivityCreated and hands them to setData. setData syncs two switches
 * and saves the whole settings object whenever either switch is toggled. Required preferences are
 * looked up by key, and a missing one throws IllegalStateException.
 */
package com.welretra.telrozo.ui.settings

import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.welretra.android.shared.data.models.TelrozoUserSettings
import com.welretra.telrozo.R
import app.result.showError
import preferences.MvpPreferenceFragment
import org.koin.android.ext.android.get
import settings.PlanboardSettingsRepository

class SettingsFragment : MvpPreferenceFragment<SettingsView, PlanboardSettingsRepository>(),
  SettingsView {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val update = findPreference<Preference>(KEY_UPDATE)
      ?: throw IllegalStateException("Required preference is missing")
    update.summary = getString(R.string.summary_update, "1.12.13", 1121300)
  }

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    // rootKey is ignored; passing null inflates the whole XML hierarchy.
    setPreferencesFromResource(R.xml.preferences, null)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The preferences already exist at this point, so setData can find the switches by key.
    presenter.loadSettings()
  }

  override fun showError(error: Throwable) {
    showError(error, requireView())
  }

  override fun createPresenter(): PlanboardSettingsRepository =
    get()

  override fun showLoading() {
    super.showLoading()
  }

  // The change listener runs before the switch toggles, so the new value is the inverse of the current state.
  override fun setData(data: TelrozoUserSettings) {
    (findPreference<SwitchPreference>(KEY_ALPHA_DAY_CYCLE)
      ?: throw IllegalStateException("Required preference is missing")).run {
      // Both listeners change and save the same data object, so a toggle on one switch also saves
      // the other switch's current value.
      isChecked = data.alphaDayCycle
      setOnPreferenceChangeListener { preference, newValue ->
        data.alphaDayCycle = !isChecked
        // For example, with the switch on, false is written before the save.
        presenter.saveSettings(data)
        // Returning true lets the switch commit the toggle; false would keep its old state.
        true
      }
    }
    (findPreference<SwitchPreference>(KEY_OFFDAYS_AFFECT_ROTATION)
      ?: throw IllegalStateException("Required preference is missing")).run {
      isChecked = data.offdaysAffectRotation
      setOnPreferenceChangeListener { preference, newValue ->
        data.offdaysAffectRotation = !isChecked
        presenter.saveSettings(data)
        true
      }
    }
  }

  companion object {
    /**
     * These keys must match the keys in R.xml.preferences, or the lookups throw.
     */
    private const val KEY_ALPHA_DAY_CYCLE = "alpha_day_cycle"
    private const val KEY_OFFDAYS_AFFECT_ROTATION = "offdays_affect_rotation"
    private const val KEY_UPDATE = "update"
  }
}
