/*
 * View contract for the magic link request: a click stream plus loading, error and success states.
 */
package com.welretra.android.shared.ui.login.magiclink

import io.reactivex.Observable
import mvp.MvpView

interface MagicLinkOptionView : MvpView {
    val sendMagicLinkClicks: Observable<Unit>

    fun showLoading()
    fun showError(throwable: Throwable)
    fun showSuccess()
}
