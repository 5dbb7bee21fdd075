/*
 * Runs the password step of the login flow. It lets the presenter watch the password field's text,
 * and it shows or hides the host activity's floating button when the presenter says so. It sends
 * the entered text to the activity's submitPassword from that button or from the keyboard action.
 * All wiring happens in onActivityCreated, which ends by asking the presenter to bind the button
 * state, so the listeners are in place before any text event arrives. Taps on the visibility icon
 * and on the forgot-password button are logged through the analytics manager.
 */
package ui.loginpassword

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.core.BaseApplication
import app.fragment.ChalkMvpBaseFragment
import com.welretra.android.R
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.ui.login.LoginActivity
import com.welretra.android.shared.ui.login.password.LoginPasswordView
import com.welretra.android.shared.util.extensions.FragmentViewBindingFactory
import databinding.FragmentLoginPasswordFieldBinding
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import org.koin.android.ext.android.getKoin

class LoginPasswordFragment : ChalkMvpBaseFragment<BaseApplication, LoginPasswordView, LoginPasswordPresenter>(), LoginPasswordView {
    private val binding: FragmentLoginPasswordFieldBinding by FragmentViewBindingFactory.viewBinding(this, FragmentLoginPasswordFieldBinding::bind)

    /**
     * Resolved from Koin on first use, under a lock, and reused afterwards.
     */
    private val analyticsManager: AnalyticsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(AnalyticsManager::class, null, null)
    }

    private val inputMethodManager by lazy {
        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Lazy so the presenter always gets the same stream; RxBinding emits the current text on
     * subscription, so an empty field hides the button right away.
     */
    override val passwordChanges: Observable<String> by lazy {
        binding.password.textChanges().map { text ->
            text.toString()
        }
    }

    /**
     * Casts on each access, so it fails if the fragment is detached or hosted by another activity.
     */
    private val loginActivity: LoginActivity
        get() = activity as LoginActivity

    override fun createPresenter(): LoginPasswordPresenter {
        return getKoin().get(LoginPasswordPresenter::class, null, null)
    }

    override fun disableLoginButton() {
        loginActivity.binding.fab.hide()
    }

    override fun enableLoginButton() {
        loginActivity.binding.fab.show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.passwordWrapper.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).setOnTouchListener { v, event ->
            onPasswordVisibilityTouch(v, event)
        }
        binding.password.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }
        // Focus comes first, since the soft keyboard is shown only for a focused view.
        binding.password.requestFocus()
        inputMethodManager.showSoftInput(binding.password, 0)

        // The button belongs to the activity, so its icon and click listener are replaced here for
        // this step.
        loginActivity.binding.fab.setImageResource(R.drawable.ic_login_check)
        loginActivity.binding.fab.setOnClickListener { v ->
            onLoginClick(v)
        }

        binding.forgotButton.setOnClickListener { v ->
            onForgotPasswordClick(v)
        }

        presenter.bindButtonState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        return inflater.inflate(R.layout.fragment_login_password_field, container, false)
    }

    private fun onPasswordVisibilityTouch(v: View, event: MotionEvent): Boolean {
        // Each tap is logged once, on release.
        if (event.action == MotionEvent.ACTION_UP) {
            // The flag is read at release, before the icon's own click handler runs.
            analyticsManager.trackEvent(
                name = "password_visibility_button_toggled",
                data = mapOf(
                    "is_visible" to (binding.password.transformationMethod != null),
                    "screen" to "login"
                )
            )
        }
        // Not consuming the touch lets the icon still toggle visibility.
        return false
    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (v == null) {
            return true
        }
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE ||
            event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            // Empty text is ignored but the action is still consumed, so Done on an empty field
            // neither submits nor gets the default IME handling.
            if (v.text.length > 0) {
                loginActivity.submitPassword(v.text.toString())
            }
        }
        return true
    }

    private fun onLoginClick(v: View) {
        // There is no empty check here; the presenter hides the button while the field is empty.
        loginActivity.submitPassword(binding.password.text.toString())
    }

    private fun onForgotPasswordClick(v: View) {
        analyticsManager.trackEvent(
            name = "forgot_password_button_clicked",
            data = mapOf("screen" to "login_password")
        )
        // Hands the reset page to whatever app handles a view intent for that address.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://auth.service.example/forgot")
        startActivity(intent)
    }
}
