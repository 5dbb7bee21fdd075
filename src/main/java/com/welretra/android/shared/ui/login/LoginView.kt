/*
 * Callbacks that a login presenter reports to its view. Loading hooks default to doing nothing.
 */
package com.welretra.android.shared.ui.login

import com.welretra.android.shared.data.authentication.UserAuthenticator
import com.welretra.android.shared.data.models.SessionInfo
import mvp.MvpView

interface LoginView : MvpView {
    fun onLoginSuccess(method: UserAuthenticator.LoginMethod, sessionInfo: SessionInfo)
    fun onLoginError(error: Throwable)

    fun showLoading() {}
    fun hideLoading() {}
}
