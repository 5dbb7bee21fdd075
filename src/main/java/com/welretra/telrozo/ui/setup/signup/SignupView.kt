/*
 * Declares the signup screen as an RxLCEView of SessionInfo: five observable text streams, one per
 * form field, plus an onValidChanged callback.
 */
package com.welretra.telrozo.ui.setup.signup

import com.welretra.android.shared.data.models.SessionInfo
import com.welretra.android.shared.ui.view.RxLCEView
import io.reactivex.Observable

interface SignupView : RxLCEView<SessionInfo> {
    val firstNameChanges: Observable<String>
    val lastNameChanges: Observable<String>
    val emailChanges: Observable<String>
    val passwordChanges: Observable<String>
    val passwordConfirmationChanges: Observable<String>

    fun onValidChanged()
}
