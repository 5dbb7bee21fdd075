/*
 * Sizes activity windows on large devices and reports errors to the user. showError returns at
 * once for a destroyed activity. Otherwise it sends every error except UserErrorException to
 * Crashlytics as non-fatal, logs it, then posts showErrorMessage to the UI thread. That method
 * shows a Snackbar for user errors and a generic alert dialog for everything else. The JvmName
 * wrappers give plain-argument entry points.
 */
package app.result

import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.welretra.android.R
import com.welretra.android.design.extensions.isLargeDevice
import com.welretra.android.shared.data.exception.UserErrorException
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal object AppDialogs {
    fun AppCompatActivity.applyLargeDeviceLayout(wrapHeight: Boolean = false) {
        if (isLargeDevice) {
            // WRAP_CONTENT is used only when it is requested and the API level is 23 or higher;
            // otherwise the height is the fixed modal dimension.
            val newHeight = if (wrapHeight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WindowManager.LayoutParams.WRAP_CONTENT
            } else {
                resources.getDimensionPixelSize(R.dimen.app_modal_height)
            }

            window.setLayout(
                    resources.getDimensionPixelSize(R.dimen.app_modal_width),
                    newHeight
            )
        }
    }

    /**
     * Without a distinct JVM name this overload would clash on the JVM with the extension above,
     * since both take an activity and a Boolean.
     */
    @JvmName("applyLargeDeviceLayoutTo")
    fun applyLargeDeviceLayout(activity: AppCompatActivity, wrapHeight: Boolean = false) =
        activity.applyLargeDeviceLayout(wrapHeight)

    @JvmName("showErrorOn")
    fun showError(activity: AppCompatActivity, throwable: Throwable, view: View) =
        activity.showError(throwable, view)

    private fun AppCompatActivity.showErrorMessage(
            throwable: Throwable, view: View
    ) {
        when (throwable) {
            is UserErrorException -> {
                // The double-bang throws NullPointerException if a UserErrorException carries no
                // message.
                Snackbar.make(view, throwable.message!!, Snackbar.LENGTH_LONG).show()
            }
            else -> {
                AlertDialog.Builder(this)
                        .setMessage(getString(R.string.cs_app_error_generic_network_issue, throwable.message))
                        .setPositiveButton(R.string.cs_app_action_ok, null)
                        .create()
                        .show()
            }
        }
    }

    fun AppCompatActivity.showError(throwable: Throwable, view: View) {
        // This prevents logging or showing UI for an activity that is already torn down.
        if (isDestroyed) {
            return
        }

        if (throwable !is UserErrorException) {
            FirebaseCrashlytics.getInstance().recordException(throwable) // Non fatal crash to be logged
        }

        Log.e(javaClass.simpleName, "Error", throwable)
        // Callers may be on a background thread, so the Snackbar or dialog work is posted to the
        // main thread.
        runOnUiThread {
            showErrorMessage(throwable, view)
        }
    }
}
