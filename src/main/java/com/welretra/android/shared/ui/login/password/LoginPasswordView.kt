/*
 * Connects a password field to a presenter: edits flow out as a stream, and button state flows
 * back.
 */
package com.welretra.android.shared.ui.login.password

import io.reactivex.Observable
import mvp.MvpView

/**
 * Views expose password edits as a stream and take the login-button state back.
 */
interface LoginPasswordView : MvpView {
    val passwordChanges: Observable<String>

    fun enableLoginButton()
    fun disableLoginButton()
}
