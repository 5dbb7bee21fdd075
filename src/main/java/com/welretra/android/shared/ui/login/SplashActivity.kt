/*
 * Launch screen that runs the startup checks in order and then logs the user in or forwards them
 * to the login screen. onCreate calls runStartupChecks, which checks Play Services and then the
 * version check. After that, a setup deep link, a saved token, offline mode or the login activity
 * decides the path. Presenter callbacks end the flow through onLoginSuccess or onLoginError. A
 * launch link that is not a setup link is kept in deepLink, survives recreation through the saved
 * state, and is handed to the authenticator on success.
 */
package com.welretra.android.shared.ui.login

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import app.ui.base.ChalkMvpBaseActivity
import com.welretra.android.R
import com.welretra.android.design.extensions.applyEdgeToEdge
import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.VersionChecker
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.authentication.UserAuthenticator
import com.welretra.android.shared.data.models.SessionInfo
import com.welretra.android.shared.data.models.VersionInfo
import com.welretra.android.shared.util.ServerErrorException
import com.welretra.android.shared.data.exception.UserErrorException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import app.login.LoginPresenter
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

open class SplashActivity : ChalkMvpBaseActivity<LoginView, LoginPresenter>(), LoginView {
    /**
     * Holds only a launch link that handleDeepLink did not consume.
     */
    private var deepLink : Uri? = null
    private var deepLinkHandled = false

    protected open val loginActivityClass: Class<*> = LoginActivity::class.java
    protected val analyticsManager by inject<AnalyticsManager>()
    protected val versionChecker by inject<VersionChecker>()
    protected val session by inject<Session>()
    protected val userAuthenticator by inject<UserAuthenticator>()

    override val loginRequired: Boolean
        get() = deepLinkHandled

    private val connectivityManager by lazy {
        ContextCompat.getSystemService(this, ConnectivityManager::class.java)!!
    }

    override fun createPresenter() = get<LoginPresenter>()

    /**
     * There are four outcomes. With no saved token, the login activity opens. With a token and a
     * connection, the presenter logs in with it. Offline, the cached session is used if offline
     * mode is supported and session.loginOffline() agrees. Otherwise a retry dialog appears whose
     * retry button reruns this method.
     */
    protected open fun proceedWithLogin() {
        val savedAuthToken = session.authToken
        if (savedAuthToken == null) {
            val loginIntent = Intent(this, loginActivityClass)
            startActivityForResult(loginIntent, 1)
        } else {
            if (connectivityObserver.isConnected()) {
                presenter.login(UserAuthenticator.LoginMethod.AuthToken(savedAuthToken))
            } else if (userAuthenticator.supportsOfflineMode && session.loginOffline()) {
                // The !! relies on loginOffline() having returned true, which is taken to mean a
                // cached sessionInfo exists.
                userAuthenticator.onLoginSuccess(session.sessionInfo!!, this)

                // Closes the whole task, because the authenticator has already been told the login
                // succeeded.
                finishAffinity()
            } else {
                val errorMessage = getString(R.string.cs_splash_error_no_network)
                showErrorDialog(errorMessage, false)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is used both by the login activity and by the Play Services error dialog.
        // Any result for either one closes the splash screen.
        if (requestCode == 1) {
            finish()
        } else {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    protected open fun checkPlayServices(): Boolean {
        val googleApi = GoogleApiAvailability.getInstance()
        val status = googleApi.isGooglePlayServicesAvailable(this)
        // Returning false makes runStartupChecks stop. A resolvable problem shows Google's dialog,
        // and any other problem shows a toast and closes the screen.
        if (status != ConnectionResult.SUCCESS) {
            if (googleApi.isUserResolvableError(status)) {
                val dialog = googleApi.getErrorDialog(this, status, 1)
                dialog?.show()
            } else {
                Toast.makeText(this, R.string.cs_splash_error_no_play_services, Toast.LENGTH_LONG).show()

                finish()
            }

            return false
        }

        return true
    }

    protected open fun checkForAppUpdate() {
        // The update check is skipped only when the device is offline and offline mode is
        // supported. In that case login proceeds directly.
        if (connectivityObserver.isConnected() || !userAuthenticator.supportsOfflineMode) {
            versionChecker.checkForUpdate()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        when (it) {
                            is DataResult.None -> {
                                // With no update pending, a consumed setup deep link replaces the
                                // normal token login.
                                if (!handleLaunchDeepLink())
                                    proceedWithLogin()
                            }
                            else -> {
                                // For Some, the data holds a changelog and a flag saying whether
                                // the update is mandatory.
                                val (update, mandatory) = @Suppress("UNCHECKED_CAST") (it as DataResult.Some<Pair<VersionInfo.Changelog, Boolean>>).data

                                // Because of the short-circuit, a mandatory update never looks at
                                // the deep link. For an optional update, handleLaunchDeepLink runs
                                // first, and the dialog appears only if it returns false.
                                if (mandatory || !handleLaunchDeepLink()) // skip the prompt for optional updates when a deep link was handled
                                    showUpdateDialog(update, mandatory)
                            }
                        }
                    }
                    .addTo(presenter.disposables)
        } else {
            proceedWithLogin()
        }
    }

    protected open fun handleDeepLink(deepLink : Uri) : Boolean {
        // Example: the path /api/setup/setup/abc splits into "" and "abc", and the last piece,
        // abc, is used as the auth token.
        deepLink.path?.let { fullPath ->
            val setupPathPrefix = "/api/setup/setup/"
            if (fullPath.contains(setupPathPrefix)) {
                val splitUrl = fullPath.split(setupPathPrefix)
                val authToken = splitUrl.last()
                presenter.login(UserAuthenticator.LoginMethod.AuthToken(authToken))

                return true
            }
        }

        return false
    }

    protected open fun handleLaunchDeepLink() : Boolean {
        val deepLink = intent.data ?: return false

        // An unhandled link is remembered so it can be forwarded after a login.
        return handleDeepLink(deepLink).also { if (!it) this.deepLink = deepLink }
    }

    protected open fun showErrorDialog(title: String, showLogin: Boolean) {
        runOnUiThread {
            val activity = this@SplashActivity
            activity.showRetryDialog(activity, title, showLogin)
        }
    }

    /**
     * Not cancelable, so the user must either retry or quit. Retry reopens the login activity
     * after a login error, or reruns proceedWithLogin after a network error.
     */
    private fun SplashActivity.showRetryDialog(activity : SplashActivity, message: String, showLogin: Boolean) {
        AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.cs_splash_action_try_again) { dialog, which ->
                    if (showLogin) {
                        val loginIntent = Intent(activity, activity.loginActivityClass)
                        activity.startActivityForResult(loginIntent, 1)
                    } else {
                        proceedWithLogin()
                    }
                }
                .setNegativeButton(R.string.cs_splash_action_quit) { dialog, which ->
                    activity.finish()
                }
                .setCancelable(false)
                .create()
                .show()
    }

    protected open fun showUpdateDialog(update: VersionInfo.Changelog, mandatory: Boolean) {
        val activity = this
        // A message supplied by the server takes precedence over the built-in text.
        val message = update.message ?: (if (mandatory) {
            getString(R.string.cs_splash_label_required_update_available_description)
        } else {
            getString(R.string.cs_splash_label_update_available_description)
        })
        val builder = AlertDialog.Builder(this)
                .setTitle(R.string.cs_splash_label_update_available)
                .setMessage(message)
                .setPositiveButton(R.string.cs_splash_action_update) { dialog, which ->
                    activity.analyticsManager.trackEvent("app_updated", mapOf(
                            "required" to mandatory.toString()
                    ))

                    try {
                        val intent =  Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("market://details?id=" + activity.chalkApplication.packageName)
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        val intent =  Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.chalkApplication.packageName)
                        activity.startActivity(intent)
                    }

                    // The screen closes after sending the user to the store, whether the update is
                    // mandatory or optional.
                    activity.finish()
                }

        // Only optional updates get a Later button. It postpones the update through the version
        // checker and continues to login.
        if (!mandatory) {
            builder.setNegativeButton(R.string.cs_splash_action_later) { dialog, which ->
                activity.analyticsManager.trackEvent("app_update_cancelled")

                activity.versionChecker.postponeUpdate()
                activity.proceedWithLogin()
            }
        }

        // Touching outside is disabled below, so this mainly handles the back button, which closes
        // the screen.
        builder.setOnCancelListener {
            activity.finish()
        }

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)

        dialog.show()
    }

    protected open fun runStartupChecks() {
        if (!checkPlayServices())
            return

        checkForAppUpdate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        applyEdgeToEdge(findViewById<View>(android.R.id.content))

        // Restores a pending unhandled link after recreation. The startup checks below still run
        // again in full.
        deepLink = savedInstanceState?.getParcelable("deep_link")

        runStartupChecks()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("deep_link", deepLink)

        super.onSaveInstanceState(outState)
    }

    override fun onLoginSuccess(method: UserAuthenticator.LoginMethod, sessionInfo: SessionInfo) {
        // Passes along any unconsumed launch link so the authenticator can act on it after login.
        userAuthenticator.onLoginSuccess(sessionInfo, this, deepLink)

        finish()
    }

    override fun onLoginError(error: Throwable) {
        // UserErrorException is not sent to Crashlytics. Every other error is recorded.
        if (error !is UserErrorException)
            FirebaseCrashlytics.getInstance().recordException(error)

        val errorMessage = if (error is UserErrorException) {
            getString(R.string.cs_splash_error_login_failed_message, error.message)
        } else if (error is ServerErrorException) {
            getString(R.string.cs_splash_error_login_failed_message, error.message)
        } else {
            getString(R.string.cs_splash_error_login_failed)
        }

        // Passing true makes the retry button open the login screen instead of retrying the saved
        // token.
        showErrorDialog(errorMessage, true)
    }

    companion object {
        init {
            // Runs once when the class is first initialized, before any instance is created.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
