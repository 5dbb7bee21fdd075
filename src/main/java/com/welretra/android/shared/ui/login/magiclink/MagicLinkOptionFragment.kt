/*
 * Offers sign-in by emailed link for the address in the "email" argument and requests that link as
 * soon as the activity is created. showLoading, showError and showSuccess are the
 * MagicLinkOptionView callbacks, and they share progressDialog: loading replaces any open dialog,
 * while the other two dismiss it and clear it. Success passes navigation to LoginActivity's
 * confirmation screen. The password button logs an analytics event and switches to the password
 * fragment.
 */
package com.welretra.android.shared.ui.login.magiclink

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welretra.android.R
import com.welretra.android.databinding.FragmentMagicLinkOptionBinding
import com.welretra.android.shared.ui.login.LoginActivity
import com.welretra.android.shared.util.extensions.viewBinding
import com.jakewharton.rxbinding3.view.clicks
import app.fragment.ChalkMvpBaseFragment
import org.koin.android.ext.android.get
import app.login.magiclink.MagicLinkPresenter
import app.result.showError as showErrorMessage
import app.core.BaseApplication

class MagicLinkOptionFragment :
    ChalkMvpBaseFragment<BaseApplication, MagicLinkOptionView, MagicLinkPresenter>(), MagicLinkOptionView {
    private val binding by viewBinding(FragmentMagicLinkOptionBinding::bind)
    private val loginActivity get() = activity as LoginActivity
    private var progressDialog: ProgressDialog? = null

    /**
     * Built on each read, so the click stream follows the button of the current view.
     */
    override val sendMagicLinkClicks get() = binding.magicLinkButton.clicks()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_magic_link_option, container, false)

    override fun createPresenter(): MagicLinkPresenter = get()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val args = arguments ?: throw IllegalStateException("Required arguments were not given")
        // Unlike the bundle read above, a missing email fails here, before any link request is
        // sent.
        val email = args.getString("email") ?: throw IllegalStateException("Required arguments were not given")

        binding.magicLinkDescription.text = getString(R.string.cs_login_label_magic_link_option_description, email)
        // The host's floating button stays hidden while this option is on screen.
        loginActivity.binding.fab.hide()
        binding.typePasswordButton.setOnClickListener { onPasswordOptionClicked(it) }

        presenter.requestMagicLink(email)
    }

    override fun showLoading() {
        progressDialog?.dismiss()
        // Indeterminate and not cancelable, so the user waits until showError or showSuccess
        // dismisses it.
        progressDialog = ProgressDialog.show(context, null, getString(R.string.cs_login_label_magic_link_sending),
            true, false)
    }

    override fun showError(throwable: Throwable) {
        progressDialog?.dismiss()
        progressDialog = null

        // The error is placed on the activity's content view, not on this fragment's layout.
        showErrorMessage(throwable, loginActivity.binding.content)
    }

    override fun showSuccess() {
        progressDialog?.dismiss()
        progressDialog = null

        loginActivity.showMagicLinkConfirmation()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onPasswordOptionClicked(view: View) {
        presenter.analyticsManager
            .trackEvent("type_password_button_clicked")

        loginActivity.showPasswordFragment()
    }

    companion object
}
