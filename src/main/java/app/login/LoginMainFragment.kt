/*
 * Builds the first login screen, where the Google button starts Google sign-in and the two
 * email-related buttons change label and action depending on whether the host's authenticator
 * supports sign-up. The host must be a LoginActivity, and the views are wired in
 * onActivityCreated, after onCreateView has inflated the layout.
 */
package app.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welretra.android.R
import com.welretra.android.databinding.FragmentLoginMainBinding
import com.welretra.android.shared.ui.login.LoginActivity
import com.welretra.android.shared.util.extensions.viewBinding2

/**
 * Allows the user to navigate to the sign up or log in flow.
 */
class LoginMainFragment : Fragment() {
    private val binding by viewBinding2(FragmentLoginMainBinding::bind)

    /**
     * The cast fails when the fragment is detached or hosted by any activity other than
     * LoginActivity.
     */
    private val loginActivity: LoginActivity
        get() = activity as LoginActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
    Bundle?): View {
        return inflater.inflate(R.layout.fragment_login_main, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val authenticator = loginActivity.userAuthenticator

        // With sign-up, the email button signs up and the secondary button opens email login;
        // without it, the email button opens email login and the secondary button reports that
        // sign-up is unsupported.
        if (authenticator.supportsSignUp) {
            binding.emailButton.text = getString(R.string.cs_login_action_sign_up)
            binding.secondaryButton.text = getString(R.string.cs_login_action_log_in)
        } else {
            binding.emailButton.text = getString(R.string.cs_login_action_log_in_with_email)
            binding.secondaryButton.text = getString(R.string.cs_login_action_no_chalk_account)
        }

        binding.googleSignInButton.setOnClickListener {
            loginActivity.startGoogleSignIn()
        }

        binding.emailButton.setOnClickListener {
            if (authenticator.supportsSignUp) {
                authenticator.onSignUp(loginActivity)
            } else {
                loginActivity.showEmailFragment()
            }
        }

        binding.secondaryButton.setOnClickListener {
            if (authenticator.supportsSignUp) {
                loginActivity.showEmailFragment()
            } else {
                authenticator.onSignUpNotSupported(loginActivity)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1 is handled here: result code 1 finishes the host activity, and any
        // other result for that request is dropped rather than passed to super.
        if(requestCode == 1) {
            if(resultCode == 1) {
                loginActivity.finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object

}
