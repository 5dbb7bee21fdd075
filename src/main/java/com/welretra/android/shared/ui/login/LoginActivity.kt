/*
 * Runs the login screen: it shows a series of fragments in one container and drives three sign-in
 * routes, all ending in presenter.login: a typed email and password, an interactive Google
 * sign-in, and a credential saved on the device. On a fresh start it shows the main fragment, asks
 * the Play services credentials API for a saved credential, and opens the email screen if the
 * launching intent carried a non-blank email. Results of the Google intent, the credential picker
 * and the save prompt come back through onActivityResult. The presenter then calls onLoginSuccess,
 * which may offer to save the credential before handing the session to UserAuthenticator, or
 * onLoginError, which deletes a saved credential that failed. The typed email, the saved
 * credential and the up-arrow state survive recreation through the instance state bundle.
 */
package com.welretra.android.shared.ui.login

import android.app.ProgressDialog
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.ui.base.ChalkMvpBaseActivity
import com.welretra.android.R
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.authentication.UserAuthenticator
import com.welretra.android.shared.data.models.SessionInfo
import com.welretra.android.shared.ui.login.magiclink.MagicLinkConfirmationFragment
import com.welretra.android.shared.ui.login.magiclink.MagicLinkOptionFragment
import com.welretra.android.shared.data.exception.UserErrorException
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.IdentityProviders
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import app.result.AppDialogs
import app.login.LoginMainFragment
import app.login.LoginPresenter
import loginemail.LoginEmailFragment
import ui.loginpassword.LoginPasswordFragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.binding2.ActivityLoginBinding

/**
 * Also implements OnConnectionFailedListener because enableAutoManage is passed this activity as
 * the failure listener.
 */
class LoginActivity : ChalkMvpBaseActivity<LoginView, LoginPresenter>(), LoginView,
    GoogleApiClient.OnConnectionFailedListener {

    companion object {
        private val TAG = LoginActivity::class.java.simpleName

        private const val EXTRA_EMAIL = "email"
        private const val EXTRA_INVITE_TOKEN = "invite_token"

        /**
         * These codes tell the three returning results apart in onActivityResult; any other code
         * falls through to the base class, so they must stay distinct.
         */
        private const val REQUEST_CODE_GOOGLE_SIGN_IN = 2
        private const val REQUEST_CODE_CREDENTIALS = 3
        private const val REQUEST_CODE_SAVE_CREDENTIALS = 4
    }

    val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityLoginBinding.inflate(layoutInflater) }

    private val session: Session by inject()
    val userAuthenticator: UserAuthenticator by inject()
    /**
     * Both extras are read once from the launching intent; inviteToken is passed along with every
     * login method built here.
     */
    private val emailExtra: String? by lazy { intent.getStringExtra(EXTRA_EMAIL) }
    private val inviteToken: String? by lazy { intent.getStringExtra(EXTRA_INVITE_TOKEN) }

    /**
     * Set by showMagicLinkOptions and read by submitPassword and the magic link confirmation
     * screen; stays empty until then.
     */
    private var email = ""

    /**
     * Rebuilt in handleCredential, so every use reads the current client; credentialRequest is
     * only initialised on a fresh start.
     */
    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var credentialRequest: CredentialRequest
    private var progressDialog: ProgressDialog? = null

    private var backShown = false
    /**
     * Non-null only while a saved password credential is being tried; onLoginError uses this to
     * treat a failure as an outdated saved credential.
     */
    private var credential: Credential? = null

    private val inputMethodManager by lazy { ContextCompat.getSystemService(this, InputMethodManager::class.java) }

    override fun createPresenter(): LoginPresenter = get()

    override val loginRequired get() = backShown

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Passes true only on a fresh start, so rotating the screen does not query saved
        // credentials again.
        connectGoogleApi(savedInstanceState == null)

        if (savedInstanceState != null) {
            email = savedInstanceState.getString("email", "")
            credential = savedInstanceState.getParcelable("credential")
            supportActionBar?.setDisplayHomeAsUpEnabled(savedInstanceState.getBoolean("back_shown", false))
        }

        // Keeps the up arrow in step with the back stack: after showEmailFragment the count is 1
        // and the arrow shows, and popping back to the main screen makes it 0 and hides it.
        supportFragmentManager.addOnBackStackChangedListener {
            supportActionBar?.setDisplayHomeAsUpEnabled(supportFragmentManager.backStackEntryCount > 0)
        }

        // On recreation the fragment manager restores the current fragment itself, so the main
        // fragment is added only once.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, LoginMainFragment())
                    .commit()
        }

        // A blank extra such as "  " is ignored and the main screen stays.
        if (savedInstanceState == null && emailExtra != null && !emailExtra!!.isBlank()) {
            showEmailFragment(emailExtra!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_GOOGLE_SIGN_IN -> {
                // A null result intent is swapped for an empty one so parsing still yields a
                // failed result instead of needing its own branch.
                val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data ?: Intent())
                // Success without a server auth code is treated like a failure and shows the same
                // error.
                if (result != null && result.isSuccess && result.signInAccount?.serverAuthCode != null) {
                    presenter.login(UserAuthenticator.LoginMethod.Google(result.signInAccount?.email!!, result.signInAccount?.serverAuthCode!!, inviteToken))
                } else {
                    AppDialogs.showError(this, UserErrorException(getString(R.string.cs_login_error_google_error)), binding.content)
                }
            }

            REQUEST_CODE_CREDENTIALS -> {
                // Only an OK result carrying a credential starts a login; a cancelled picker is
                // only logged.
                if (resultCode == RESULT_OK && data?.extras?.containsKey(Credential.EXTRA_KEY) == true) {
                    val credential: Credential = requireNotNull(data.getParcelableExtra(Credential.EXTRA_KEY))
                    handleCredential(credential)
                } else {
                    Log.w(TAG, "Credential resolution unsuccessful")
                }
            }

            REQUEST_CODE_SAVE_CREDENTIALS -> {
                // Reached after the save prompt closes, whether the user accepted or not; the
                // login finishes here, or nothing happens if there is no session info.
                val sessionInfo = session.sessionInfo ?: return
                userAuthenticator.onLoginSuccess(sessionInfo, this, intent.data)
                finish()
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun connectGoogleApi(shouldRequestCredentials: Boolean) {
        // Sign-in options ask for email, profile and a server auth code; the client is tied to
        // this activity's lifecycle through enableAutoManage.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestServerAuthCode("GOOGLE_SERVER_CLIENT_ID")
                .build()

        googleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()

        // Saved credentials are only requested on a fresh start, not when state is restored
        if (!shouldRequestCredentials) return

        credentialRequest = CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .setAccountTypes(IdentityProviders.GOOGLE)
                .build()

        // A credential returned directly is used at once; RESOLUTION_REQUIRED opens a picker whose
        // answer arrives as REQUEST_CODE_CREDENTIALS; any other status leaves the user on the main
        // screen.
        Auth.CredentialsApi.request(googleApiClient, credentialRequest).setResultCallback {

            val credential = it.credential
            if (it.status.isSuccess && credential != null) {
                handleCredential(credential)
            } else if (it.status.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                // Let the user pick one of the saved credentials.
                try {
                    it.status.startResolutionForResult(this, LoginActivity.REQUEST_CODE_CREDENTIALS)
                } catch (e: IntentSender.SendIntentException) {
                    Log.w(TAG, "Credential resolution unsuccessful")
                }
            }
        }
    }

    private fun handleCredential(credential: Credential) {
        // A Google account type leads to a silent Google sign-in for that account; a null account
        // type marks a password credential; any other type does nothing.
        when (credential.accountType) {
            IdentityProviders.GOOGLE -> {
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestServerAuthCode("GOOGLE_SERVER_CLIENT_ID")
                        .setAccountName(credential.id)
                        .build()

                // The old client is released from auto-management before the new one is built,
                // since the activity auto-manages one client under the default id.
                googleApiClient.stopAutoManage(this)
                googleApiClient.disconnect()

                googleApiClient = GoogleApiClient.Builder(this)
                        .enableAutoManage(this, this)
                        .addApi(Auth.CREDENTIALS_API)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build()

                // Silent sign-in shows no UI; it succeeds only if that account can be signed in
                // without asking the user.
                Auth.GoogleSignInApi.silentSignIn(googleApiClient).setResultCallback {
                    if (it.isSuccess && it.signInAccount?.serverAuthCode != null) {
                        presenter.login(UserAuthenticator.LoginMethod.Google(it.signInAccount?.email!!, it.signInAccount?.serverAuthCode!!, inviteToken))
                    } else {
                        AppDialogs.showError(this, UserErrorException(getString(R.string.cs_login_error_google_error)), binding.content)
                    }
                }
            }

            null -> {
                // Kept so onLoginError can delete it if the login fails; a missing password is
                // sent as an empty string.
                this.credential = credential
                presenter.login(UserAuthenticator.LoginMethod.EmailPassword(credential.id, credential.password ?: "", inviteToken))
            }
        }
    }

    /**
     * The email is handed to the fragment as an argument; an exception while committing, such as
     * after state was saved, is caught and the current screen stays.
     */
    fun showEmailFragment(email: String = "") {
        try {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, LoginEmailFragment().apply { arguments = bundleOf("email" to email) })
                .addToBackStack("Email")
                .commit()
        } catch (e: Exception) {}
    }

    /**
     * Takes no arguments; the password is later joined with the stored email in submitPassword.
     */
    fun showPasswordFragment() {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, LoginPasswordFragment())
                .addToBackStack("Password")
                .commit()
    }

    /**
     * The email is stored here so the confirmation screen and submitPassword can use it; the
     * keyboard is hidden before the screen changes.
     */
    fun showMagicLinkOptions(email: String) {
        this.email = email
        inputMethodManager?.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, MagicLinkOptionFragment().apply { arguments = bundleOf("email" to email) })
                .addToBackStack("MagicLinkOptions")
                .commit()
    }

    fun showMagicLinkConfirmation() {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, MagicLinkConfirmationFragment().apply { arguments = bundleOf("email" to email) })
                .addToBackStack("MagicLinkConfirmation")
                .commit()
    }

    /**
     * Uses the email stored by showMagicLinkOptions, which is empty if that has not run yet.
     */
    fun submitPassword(password: String) {
        presenter.login(UserAuthenticator.LoginMethod.EmailPassword(email, password, inviteToken))
    }

    fun startGoogleSignIn() {
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), LoginActivity.REQUEST_CODE_GOOGLE_SIGN_IN)
    }

    override fun showLoading() {
        // Indeterminate and not cancellable, so the user cannot dismiss it while the request runs.
        progressDialog = ProgressDialog
            .show(this, null, getString(R.string.cs_login_label_logging_in), true, false)
            .apply { setProgressStyle(R.style.Theme_Chalk_Login_Dialog) }
    }

    override fun hideLoading() {
        progressDialog?.dismiss()
    }

    override fun onLoginError(error: Throwable) {
        progressDialog?.dismiss()
        // With no saved credential in play the error is shown as is; otherwise the saved
        // credential is taken as outdated, the email screen opens, and the credential is deleted.
        if (credential == null) {
            AppDialogs.showError(this, error, binding.content)
        } else {
            val exception = UserErrorException(getString(R.string.cs_login_error_smart_lock_outdated))
            AppDialogs.showError(this, exception, binding.content)

            showEmailFragment()

            if (googleApiClient.isConnected) {
                Auth.CredentialsApi.delete(googleApiClient, credential!!).setResultCallback {
                    if (!it.isSuccess) {
                        val deleteException = UserErrorException(getString(R.string.cs_login_error_smart_lock_delete_failed))
                        AppDialogs.showError(this, deleteException, binding.content)
                    }
                }
            }
            // Cleared so a later failed typed login takes the plain error path.
            credential = null
        }
    }

    override fun onLoginSuccess(method: UserAuthenticator.LoginMethod, sessionInfo: SessionInfo) {
        progressDialog?.dismiss()

        val imageUri = Uri.parse(sessionInfo.user.avatar)
        val name = sessionInfo.user.name
        // A credential to save is built only when the user has a name: a password entry for email
        // logins, an account-type entry for Google, and null for other methods, which skips
        // saving.
        val uniqueCredential = if (name != null) {
            when (method) {
                is UserAuthenticator.LoginMethod.EmailPassword -> Credential
                    .Builder(method.email)
                    .setPassword(method.password)
                    .setName(name)
                    .setProfilePictureUri(imageUri)
                    .build()

                is UserAuthenticator.LoginMethod.Google -> Credential
                    .Builder(method.email)
                    .setAccountType(IdentityProviders.GOOGLE)
                    .setName(name)
                    .setProfilePictureUri(imageUri)
                    .build()

                else -> null
            }
        } else null

        // Hands the session on and closes this activity together with those below it in the task;
        // the save-prompt result path calls finish instead.
        fun completeLogin() {
            userAuthenticator.onLoginSuccess(sessionInfo, this, intent.data)
            finishAffinity()
        }

        // If the save request opens a resolution, the REQUEST_CODE_SAVE_CREDENTIALS result path
        // completes the login and finishes the activity once the user responds; otherwise login
        // completes when the save result arrives, or at once when nothing is saved.
        if (uniqueCredential != null && googleApiClient.isConnected) {
            Auth.CredentialsApi.save(googleApiClient, uniqueCredential).setResultCallback {
                // When the save needs the user's consent, the prompt opens and login finishes in
                // onActivityResult; if it cannot open, login finishes right away.
                if (!it.isSuccess && it.hasResolution()) {
                    try {
                        it.startResolutionForResult(this, REQUEST_CODE_SAVE_CREDENTIALS)
                        return@setResultCallback
                    } catch (e: IntentSender.SendIntentException) {
                    }
                }
                completeLogin()
            }
        } else {
            completeLogin()
        }
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        // Connection failures are not handled here
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Hides the keyboard, then goes back, which pops one fragment off the back stack.
                inputMethodManager?.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
                onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("email", email)
        outState.putParcelable("credential", credential)
        supportActionBar?.let {
            // Tests the up-arrow bit of the display options bitmask; onCreate reads this flag back
            // to restore the arrow.
            outState.putBoolean("back_shown", (it.displayOptions and ActionBar.DISPLAY_HOME_AS_UP) > 0)
        }
    }
}
