package app.login

import app.base.BasePresenter
import app.result.errorThrowable
import app.result.subscribeOnMainKt
import app.result.subscribePairOnMainKt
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
        // Does nothing when no view is attached.
        val view = view() ?: return
        view.showLoading()
        // publish() shares one authentication call between the success and error subscribers
        // below.
        val loginResult = userAuthenticator.authenticate(method).publish()
        loginResult
                .unwrapSome()
                .map { method to it }
                .subscribePairOnMainKt(view::onLoginSuccess)
                .addTo(disposable)
        loginResult
                .errorThrowable()
                .subscribeOnMainKt(view::onLoginError)
                .addTo(disposable)
        // Connect only after both subscribers are attached, so neither misses the result.
        loginResult.connect().addTo(disposable)
    }
}
