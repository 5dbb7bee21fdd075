package com.welretra.telrozo.ui.settings

import com.welretra.android.shared.data.models.TelrozoUserSettings
import com.welretra.android.shared.ui.view.RxLCEView

/**
 * The settings screen's content is a single TelrozoUserSettings object.
 */
interface SettingsView : RxLCEView<TelrozoUserSettings>
