package com.welretra.telrozo.ui.fragment

import app.fragment.ChalkVMBaseFragment
import viewmodel.BaseViewModel
import com.welretra.telrozo.TelrozoBaseApplication

/**
 * Fixes the application type to TelrozoBaseApplication for view-model fragments.
 */
abstract class VMBaseFragment<VS : Any, VM: BaseViewModel<VS>> : ChalkVMBaseFragment<VS, VM, TelrozoBaseApplication>()
