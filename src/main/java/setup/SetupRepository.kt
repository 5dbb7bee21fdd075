/*
 * Acts as a presenter: start subscribes to the view's five field streams and caches each latest
 * value, and the is… checks read that cache synchronously. signup posts the values it is given,
 * not the cache, as one shared request whose success and error branches both live in disposables.
 */
package setup

import android.util.Patterns
import app.result.errorThrowable
import app.result.mapResponse
import app.result.subscribeOnMain
import app.result.unwrapSome
import base.BasePresenter
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.network.SetupApi
import com.welretra.telrozo.ui.setup.signup.SignupView
import io.reactivex.rxkotlin.addTo

/**
 * Presenter of the sign-up form: keeps the latest value of each field, answers the per-page
 * checks, and creates the account with `POST auth/users.json`. A created account is logged in
 * and saved, so the setup screens that follow find a session.
 */
class SetupRepository(
    private val api: SetupApi,
    private val session: Session,
    analytics: AnalyticsManager,
    private val appIdentifier: String,
) : BasePresenter<SignupView>() {

    val analyticsManager = analytics

    /**
     * All fields start empty, so until start runs and values arrive, every is… check returns
     * false.
     */
    private var email = ""
    private var firstName = ""
    private var lastName = ""
    private var password = ""
    private var passwordConfirmation = ""

    /**
     * Follows the form fields; every edit asks the view to re-check its navigation.
     */
    fun start() {
        // Call after each attachView: detachView clears these subscriptions, so a re-attached view
        // is followed only after start runs again.
        val view = view ?: return
        view.emailChanges
            .subscribeOnMain { email = it; view.onValidChanged() }
            .addTo(disposables)
        view.firstNameChanges
            .subscribeOnMain { firstName = it; view.onValidChanged() }
            .addTo(disposables)
        view.lastNameChanges
            .subscribeOnMain { lastName = it; view.onValidChanged() }
            .addTo(disposables)
        view.passwordChanges
            .subscribeOnMain { password = it; view.onValidChanged() }
            .addTo(disposables)
        view.passwordConfirmationChanges
            .subscribeOnMain { passwordConfirmation = it; view.onValidChanged() }
            .addTo(disposables)
    }

    /**
     * Entered only means non-empty, while valid means the platform email pattern matches: "a@" is
     * entered but not valid.
     */
    fun isEmailEntered() = email.isNotEmpty()

    fun isEmailValid() = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * isNotBlank rejects a name made only of spaces, while isPasswordValid accepts "  " because it
     * only checks emptiness.
     */
    fun isFirstNameValid() = firstName.isNotBlank()

    fun isLastNameValid() = lastName.isNotBlank()

    fun isPasswordValid() = password.isNotEmpty()

    fun isPasswordConfirmationEntered() = passwordConfirmation.isNotEmpty()

    /**
     * Requires an exact match with the current password, so "abc" against "abc " fails; an empty
     * pair fails through isPasswordConfirmationEntered.
     */
    fun isPasswordConfirmationValid() = isPasswordConfirmationEntered() && passwordConfirmation == password

    /**
     * Posts its arguments rather than the cached fields, adding the constructor's appIdentifier
     * last.
     */
    fun signup(email: String, firstName: String, lastName: String, password: String, passwordConfirmation: String) {
        val view = view ?: return
        view.showLoading()

        // publish() shares the one request between the success and error branches below.
        val response = api.createUser(email, firstName, lastName, password, passwordConfirmation, appIdentifier)
            .mapResponse()
            .publish()

        // doOnNext logs in and persists before setData, so when the view reacts the session is
        // already saved.
        response.unwrapSome()
            .doOnNext { sessionInfo ->
                session.login(sessionInfo)
                session.persist()
            }
            .subscribeOnMain(view::setData)
            .addTo(disposables)

        response.errorThrowable()
            .subscribeOnMain(view::showError)
            .addTo(disposables)

        // Connect only after both branches subscribe, so neither misses the result.
        response.connect().addTo(disposables)
    }
}
