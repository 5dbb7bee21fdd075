/*
 * View contract that streams typed email text and switches the next button on or off.
 */
package com.welretra.android.shared.ui.login.email

import io.reactivex.Observable
import mvp.MvpView

interface LoginEmailView : MvpView {
    val emailChanges: Observable<String>

    fun enableNextButton()
    fun disableNextButton()
}
