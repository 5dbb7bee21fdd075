/*
 * Fragment helpers for network checks and error reporting. showError records non-user errors to
 * Crashlytics and logs every error, then moves to the UI thread to show a Snackbar for user errors
 * or an alert dialog otherwise.
 */
package app.result

import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.welretra.android.R
import com.welretra.android.shared.data.exception.UserErrorException
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Returns false when the fragment has no context, so a detached fragment reports no network.
 */
fun Fragment.hasNetwork(): Boolean = context?.let { it.isNetworkConnected() } ?: false

fun Fragment.hasFastNetwork(): Boolean = context?.let { it.isFastNetworkConnected() } ?: false

fun Fragment.showError(throwable: Throwable, view: View) {
    if (this.isDetached) return

    if (throwable !is UserErrorException) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    Log.e(this::class.java.simpleName, "Error", throwable)
    // isAdded is checked again inside the posted block because the fragment may be removed before
    // it runs; with no activity nothing is shown.
    activity?.runOnUiThread { if (isAdded) showErrorSnackbar(throwable, view, this) }
}

private fun showErrorSnackbar(throwable: Throwable, view: View, fragment: Fragment) {
    if (throwable is UserErrorException) {
        Snackbar.make(view, throwable.message!!, Snackbar.LENGTH_LONG).show()
    } else {
        // Other errors get a generic network-issue text with the throwable's message filled into
        // the string resource.
        AlertDialog.Builder(fragment.requireContext())
            .setMessage(fragment.getString(R.string.cs_app_error_generic_network_issue, throwable.message))
            .setPositiveButton(R.string.cs_app_action_ok, null)
            .create()
            .show()
    }
}
