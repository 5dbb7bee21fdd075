/*
 * Defines what a presenter drives through one load: loading first, then data or an error.
 */
package com.welretra.android.shared.ui.view

import mvp.MvpView

/**
 * A view that loads content of type [M]: it shows loading, then either the content or an error.
 */
interface RxLCEView<M> : MvpView {
    /**
     * Does nothing unless the view shows its own loading state.
     */
    fun showLoading() {
    }

    fun setData(data: M)

    fun showError(error: Throwable)
}
