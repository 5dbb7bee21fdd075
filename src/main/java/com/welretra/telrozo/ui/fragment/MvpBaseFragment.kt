package com.welretra.telrozo.ui.fragment

import app.fragment.ChalkMvpBaseFragment
import mvp.MvpPresenter
import mvp.MvpView
import com.welretra.telrozo.TelrozoBaseApplication

/**
 * Fixes the application type to TelrozoBaseApplication for MVP fragments.
 */
abstract class MvpBaseFragment<V : MvpView, P : MvpPresenter> : ChalkMvpBaseFragment<TelrozoBaseApplication, V, P>()
