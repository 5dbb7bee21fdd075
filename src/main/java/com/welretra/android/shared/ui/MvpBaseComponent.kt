/*
 * Declares a component contract that exposes its typed presenter to callers.
 */
package com.welretra.android.shared.ui

import mvp.MvpPresenter
import mvp.MvpView

interface MvpBaseComponent<V : MvpView, P : MvpPresenter> {
    val presenter: P
}
