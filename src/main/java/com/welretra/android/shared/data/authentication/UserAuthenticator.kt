/*
 * Defines the shared sign-in pipeline. A LoginMethod picks the LoginApi call, and the response is
 * stored through session.login. postAuthenticate, a subclass hook that passes the session through
 * by default, then runs, followed by persistSession; each runs only after a successful result. Any
 * non-Some outcome clears the session's auth token. Subclasses also override the login and sign-up
 * UI hooks and the capability flags.
 */
package com.welretra.android.shared.data.authentication

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import app.result.mapResponse
import app.result.switchMapResult
import com.welretra.android.R
import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.models.SessionInfo
import com.welretra.android.shared.data.network.LoginApi
import com.welretra.android.shared.ui.login.LoginActivity
import io.reactivex.Observable

abstract class UserAuthenticator(
        protected val session: Session,
        protected val loginApi: LoginApi,
        protected val appIdentifier: String
) {

    sealed class LoginMethod {
        class EmailPassword(val email: String, val password: String, val inviteToken: String? = null) : LoginMethod()
        class Google(val email: String, val authCode: String, val inviteToken: String? = null) : LoginMethod()

        class AuthToken(val authToken: String) : LoginMethod()
    }

    open fun authenticate(method: LoginMethod): Observable<DataResult<SessionInfo>> {
        // The when is exhaustive over the sealed LoginMethod, so adding a variant requires a new
        // branch here.
        val authenticateObservable = when (method) {
            is LoginMethod.EmailPassword -> loginApi.login(
                    LoginApi.LoginRequest(method.email, method.password, appIdentifier, method.inviteToken)
            )
            is LoginMethod.Google -> {
                // With no invite token, the two-argument overload is called instead of passing
                // null.
                if (method.inviteToken == null)
                    loginApi.loginWithGoogle(method.authCode, "urn:ietf:wg:oauth:2.0:oob")
                else
                    loginApi.loginWithGoogle(method.authCode, "urn:ietf:wg:oauth:2.0:oob", method.inviteToken)
            }
            is LoginMethod.AuthToken -> {
                loginApi.login(appIdentifier, method.authToken)
            }
        }

        return authenticateObservable
                .mapResponse()
                .switchMapResult {
                    // Google sign-in is labelled "Google", while email-password and auth-token
                    // both record "Standard". postAuthenticate reads session.sessionInfo, so
                    // session.login must populate it first, or the !! throws.
                    session.login(it, if (method is LoginMethod.Google) "Google" else "Standard")
                    postAuthenticate(session.sessionInfo!!)
                }
                .switchMapResult {
                    // Runs only when postAuthenticate produced a success, so a rejected user is
                    // never persisted.
                    persistSession(it)
                }
                .doOnNext {
                    // If we're not a Some, then we're going to clear out our token.
                    if (it !is DataResult.Some) {
                        session.authToken = null
                    }
                }
    }

    open fun persistSession(sessionInfo: SessionInfo): Observable<DataResult<SessionInfo>> {
        // Stores the session before emitting; an override that skips this call leaves the login
        // unsaved.
        session.persist()
        return Observable.just(
            DataResult.Some(
                sessionInfo
            )
        )
    }

    open fun postAuthenticate(sessionInfo: SessionInfo): Observable<DataResult<SessionInfo>> =
            Observable.just(DataResult.Some(sessionInfo))

    /**
     * Both flags default to false, and only subclasses can change them through the protected
     * setters.
     */
    open var supportsOfflineMode = false
        protected set

    open var supportsSignUp = false
        protected set

    open fun onLogin(activity: Activity, uri: Uri? = null) {
        // Request code 1 identifies the LoginActivity result in the calling activity's
        // onActivityResult.
        activity.startActivityForResult(Intent(activity, LoginActivity::class.java), 1)
    }

    open fun onLoginSuccess(sessionInfo: SessionInfo, activity: Activity, uri: Uri? = null) {}

    open fun onSignUp(activity: Activity, uri: Uri? = null) {}

    /**
     * The default response shows a single-button dialog that only dismisses.
     */
    open fun onSignUpNotSupported(activity: Activity) {
        AlertDialog.Builder(activity)
                .setMessage(R.string.cs_login_label_no_chalk_account_description)
                .setPositiveButton(R.string.cs_app_action_ok, null)
                .create()
                .show()
    }

}
