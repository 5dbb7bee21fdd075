/*
 * Turns the view's password text into a shown or hidden login button, so the button shows whenever
 * the field holds at least one character.
 */
package ui.loginpassword

import com.welretra.android.shared.ui.login.password.LoginPasswordView
import io.reactivex.rxkotlin.addTo
import mvp.BasePresenter
import app.result.subscribeOnMainBranch

class LoginPasswordPresenter : BasePresenter<LoginPasswordView>() {

    private object NotEmptyCheck : (String) -> Boolean {
        override fun invoke(text: String): Boolean {
            return text.length > 0
        }
    }

    fun bindButtonState() {
        val view = view ?: return

        // Shared so that one upstream subscription feeds the text stream; the result is disposed
        // with the presenter's disposables.
        val passwordChanges = view.passwordChanges
            .share()

        val isNotEmpty = passwordChanges
            .map(NotEmptyCheck)

        isNotEmpty
            .subscribeOnMainBranch(
                { view.enableLoginButton() },
                { view.disableLoginButton() }
            )
            .addTo(disposables)
    }
}
