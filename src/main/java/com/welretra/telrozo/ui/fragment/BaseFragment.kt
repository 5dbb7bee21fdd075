package com.welretra.telrozo.ui.fragment

import app.fragment.ChalkBaseFragment
import com.welretra.telrozo.TelrozoBaseApplication

/**
 * Fixes the application type to TelrozoBaseApplication for plain fragments.
 */
abstract class BaseFragment : ChalkBaseFragment<TelrozoBaseApplication>()
