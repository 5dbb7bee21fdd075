/*
 * Runs the email step of login. The user types an address, and either the keyboard's Next/Enter
 * action or the host activity's floating button validates it and asks the activity to show magic
 * link options. The fragment reaches into LoginActivity for the shared button and for login, so it
 * can only be hosted there. Text changes flow to the presenter, which enables or disables the
 * button based on whether the field is empty. Typing text that contains a certain domain reveals a
 * token button for logging in with a pasted token, and that button stays visible for the rest of
 * the view's life.
 */
package loginemail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.result.AppDialogs
import app.result.stringArgument
import com.welretra.android.R
import com.welretra.android.databinding.FragmentLoginEmailFieldBinding
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.authentication.UserAuthenticator
import com.welretra.android.shared.ui.login.LoginActivity
import com.welretra.android.shared.ui.login.email.LoginEmailView
import com.welretra.android.shared.data.exception.UserErrorException
import com.welretra.android.shared.util.extensions.viewBinding
import com.jakewharton.rxbinding3.widget.textChanges
import app.core.BaseApplication
import app.fragment.ChalkMvpBaseFragment
import io.reactivex.Observable
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

internal class LoginEmailFragment : ChalkMvpBaseFragment<BaseApplication, LoginEmailView, LoginEmailPresenter>(),
  LoginEmailView {

  private val binding by viewBinding(FragmentLoginEmailFieldBinding::bind)
  /**
   * The cast throws if the host activity is not a LoginActivity.
   */
  private val loginActivity: LoginActivity get() = activity as LoginActivity
  private val analytics by inject<AnalyticsManager>()
  private val inputMethodManager by lazy {
    // Looked up on first use, and the !! throws if the service is unavailable.
    ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)!!
  }
  private val initialEmail by stringArgument("email")

  /**
   * Built on each access, so the observable follows the field of the current view.
   */
  override val emailChanges: Observable<String>
    get() = binding.email.textChanges()
      .map { it.toString() }
      .doOnNext { email -> if (email.contains("vendor.example")) binding.authTokenButton.visibility = View.VISIBLE }

  override fun disableNextButton() {
    loginActivity.binding.fab.hide()
  }

  override fun createPresenter(): LoginEmailPresenter = get()

  override fun enableNextButton() {
    loginActivity.binding.fab.show()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // textChanges emits the current text on subscribe, so this prefilled value reaches the
    // presenter when observeEmail runs below.
    binding.email.setText(initialEmail)
    // Returns true for every editor action, which consumes it so the keyboard's default Next
    // handling never runs.
    binding.email.setOnEditorActionListener { view, actionId, event ->
      if (view == null) return@setOnEditorActionListener true
      val email = view.text.trim()

      // Accepts either the IME Next action or a hardware Enter key event.
      val isEnterAction = actionId == EditorInfo.IME_ACTION_NEXT ||
        event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
      // Empty text is skipped silently here, while non-empty invalid text shows the error dialog
      // from validateEmail.
      if (isEnterAction &&
        email.isNotEmpty() &&
        validateEmail(email)
      ) {
        loginActivity.showMagicLinkOptions(email.toString())
      }

      true
    }
    binding.email.requestFocus()
    inputMethodManager.showSoftInput(binding.email, 0)

    loginActivity.binding.fab.setImageResource(R.drawable.ic_next_arrow)
    // Unlike the editor path, this one has no emptiness check, so an empty field reaches
    // validateEmail and shows the invalid email error.
    loginActivity.binding.fab.setOnClickListener {
      val email = binding.email.text.trim()
      if (validateEmail(email)) {
        loginActivity.showMagicLinkOptions(email.toString())
      }
    }

    binding.forgotButton.setOnClickListener {
      analytics.trackEvent("forgot_password_button_clicked", mapOf("screen" to "login_email"))
      val intent = Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse("https://auth.vendor.example/forgot")
      }
      startActivity(intent)
    }

    // Whatever the dialog holds when OK is pressed, even empty text, goes to the activity's
    // presenter as an auth token login.
    binding.authTokenButton.setOnClickListener {
      val editText = EditText(requireContext())
      AlertDialog.Builder(requireContext())
        .setView(editText)
        .setPositiveButton(R.string.cs_app_action_ok) { _, _ ->
          val token = editText.text.toString()
          loginActivity.presenter.login(
            UserAuthenticator.LoginMethod.AuthToken(
              token
            )
          )
        }
        .create()
        .show()
    }

    // Must run after the bindings above exist, since emailChanges reads binding.email when
    // accessed.
    presenter.observeEmail()

  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_login_email_field, container, false)
  }

  /**
   * The button and keyboard belong to the activity and outlive this fragment, so they are hidden
   * here before teardown.
   */
  override fun onDestroy() {
    loginActivity.binding.fab.hide()
    inputMethodManager.hideSoftInputFromWindow(loginActivity.binding.fab.windowToken, 0)

    super.onDestroy()
  }

  private fun validateEmail(email: CharSequence): Boolean {
    val isValid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
    if (!isValid) {
      AppDialogs.showError(
        loginActivity,
        UserErrorException(getString(R.string.cs_login_error_invalid_email)),
        loginActivity.binding.fab
      )
    }
    return isValid
  }

  companion object

}
