/*
 * Shows the address a sign-in link was sent to and opens a mail app on request. On API 30 and
 * later the button launches the email-category main intent directly. On older releases it gathers
 * launch intents from apps that handle a mailto view or the email category, then shows a Snackbar
 * when there are none, opens the one found, or offers a filtered chooser. Messages appear on the
 * host LoginActivity's content view.
 */
package com.welretra.android.shared.ui.login.magiclink

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welretra.android.R
import com.welretra.android.databinding.FragmentMagicLinkConfirmationBinding
import com.welretra.android.shared.ui.login.LoginActivity
import com.welretra.android.shared.util.extensions.viewBinding
import com.google.android.material.snackbar.Snackbar
import app.fragment.ChalkBaseFragment
import app.result.createFilteredChooser
import app.core.BaseApplication

class MagicLinkConfirmationFragment : ChalkBaseFragment<BaseApplication>() {
    private val binding by viewBinding(FragmentMagicLinkConfirmationBinding::bind)
    /**
     * Cast on each read, so it throws if the fragment is detached or hosted by any other activity.
     */
    private val loginActivity get() = activity as LoginActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_magic_link_confirmation, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after the view exists, so binding can be read here; a missing arguments bundle
        // fails hard instead of leaving a blank screen.
        val args = arguments ?: throw IllegalStateException("Required arguments were not given")
        val email = args.getString("email")
        binding.magicLinkDescription.text = getString(R.string.cs_login_label_magic_link_sent, email)

        binding.openMailAppButton.setOnClickListener { openEmailApp(it) }
    }

    private fun showNoEmailApp() {
        Snackbar.make(
            loginActivity.binding.content,
            getString(R.string.cs_login_error_no_email_app),
            Snackbar.LENGTH_LONG
        ).show()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openEmailApp(view: View) {
        val context = requireActivity()

        // Launch intents for apps that can view a mailto link, made mutable so the email-category
        // results can be appended.
        val emailIntents = queryIntentActivities(context,
            Intent(Intent.ACTION_VIEW).apply { data = Uri.parse("mailto:support@company.example") }).toMutableList()
        val resolvedEmailIntents = queryIntentActivities(context,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL))
        emailIntents.addAll(resolvedEmailIntents)

        val emailIntent = Intent(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_APP_EMAIL) }
        when {
            // On api 30+ we simply open the email app
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> try {
                startActivity(emailIntent)
            } catch (e: ActivityNotFoundException) {
                showNoEmailApp()
            }

            // There is no email app installed, show a message to the user
            emailIntents.isEmpty() -> showNoEmailApp()

            // There is a single email app installed, open it
            emailIntents.size == 1 -> startActivity(emailIntents.single())

            // There are multiple email apps installed, let user choose
            else -> startActivity(
                emailIntent.createFilteredChooser(
                    context.packageManager,
                    getString(R.string.cs_login_label_choose_email_app),
                    emailIntents
                )
            )
        }
    }

    // Launch intents of the packages whose activities can handle the given intent
    private fun queryIntentActivities(context: Context, intent: Intent): List<Intent> {
        // MATCH_ALL exists from API 23 and asks the package manager not to filter the results;
        // older releases pass no flags.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PackageManager.MATCH_ALL else 0
        return context.packageManager.queryIntentActivities(intent, flags)
            .mapNotNull { context.packageManager.getLaunchIntentForPackage(it.activityInfo.packageName) }
    }

    companion object
}
