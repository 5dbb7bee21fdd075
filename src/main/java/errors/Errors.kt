/*
 * Routes the screen-side error call to AppDialogs.showError.
 */
package errors

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.result.AppDialogs

/**
 * Shows [message] the way every screen shows errors (a snackbar on [rootView] for user errors, a
 * dialog otherwise).
 */
fun error(fragmentActivity: FragmentActivity, message: Throwable, rootView: View) {
    // Callers must pass an AppCompatActivity; any other FragmentActivity fails this cast with
    // ClassCastException.
    AppDialogs.showError(fragmentActivity as AppCompatActivity, message, rootView)
}
