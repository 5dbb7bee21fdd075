/*
 * Runs one authentication attempt per login call and routes its outcome to the attached LoginView
 * on the main thread.
 */
package app.login

import app.base.BasePresenter
import app.result.errorThrowable
import app.result.subscribeOnMain
import app.result.subscribeOnMainPair
import app.result.unwrapSome
import com.welretra.android.shared.data.authentication.UserAuthenticator
import com.welretra.android.shared.data.authentication.UserAuthenticator.LoginMethod
import com.welretra.android.shared.ui.login.LoginView
import io.reactivex.rxkotlin.addTo

/**
 * Provides a way to authenticate with one of the [LoginMethod]s
 */
class LoginPresenter(
        private val userAuthenticator: UserAuthenticator
) : BasePresenter<LoginView>() {
    fun login(method: LoginMethod) {
        // Without an attached view the call does nothing, so no authentication starts.
        val view = view ?: return
        view.showLoading()
        // publish shares a single authenticate run between the success and error subscriptions;
        // connecting only after both subscribe keeps either from missing the result, and adding
        // the connection to disposables lets clearing them cancel the attempt.
        val loginResult = userAuthenticator.authenticate(method).publish()
        loginResult
                .unwrapSome()
                .map { method to it }
                .subscribeOnMainPair(view::onLoginSuccess)
                .addTo(disposables)
        loginResult
                .errorThrowable()
                .subscribeOnMain(view::onLoginError)
                .addTo(disposables)
        loginResult.connect().addTo(disposables)
    }
}
