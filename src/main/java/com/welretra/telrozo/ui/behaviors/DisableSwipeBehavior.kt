package com.welretra.telrozo.ui.behaviors

import android.view.View
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.snackbar.Snackbar

/**
 * A behavior for Snackbar that disables swipe-to-dismiss.
 *
 * This behavior prevents users from dismissing snackbars by swiping them.
 */
class DisableSwipeBehavior : SwipeDismissBehavior<Snackbar.SnackbarLayout>() {
    /**
     * Returning false for every view means a drag is never accepted, so swiping can never dismiss
     * the snackbar.
     */
    override fun canSwipeDismissView(view: View): Boolean {
        // Prevent swipe-to-dismiss for this snackbar
        return false
    }
}
