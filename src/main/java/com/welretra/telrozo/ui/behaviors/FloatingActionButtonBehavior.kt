package com.welretra.telrozo.ui.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.github.clans.fab.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import kotlin.math.abs
import kotlin.math.min
import androidx.core.view.ViewCompat

/**
 * Behavior for the pinned floating action buttons to respond to the
 * appearance of displayed Snackbars so that the Snackbar does not
 * appear on top of the FAB(s).
 */
class FloatingActionButtonBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<FloatingActionButton>(context, attrs) {

    /** The current Y travel of this behavior.  */
    private var translationY = 0.0F

    /**
     * Looks at the Snackbar layouts related to the button that overlap
     * it and returns the lowest translation value needed to avoid all
     * of them. If none are found, it returns 0.
     */
    private fun findTranslationY(parent: CoordinatorLayout,
                                 child: FloatingActionButton): Float {
        // Starting at 0 keeps the result at or below 0, and it stays 0 when no Snackbar layout
        // passes the check. min keeps the most negative offset, e.g. -48 and -96 give -96.
        var minOffset = 0.0F
        for (view in parent.getDependencies(child)) {
            if (view is Snackbar.SnackbarLayout) {
                if (parent.doViewsOverlap(child, view)) {
                    minOffset = min(minOffset, ViewCompat.getTranslationY(view) - view.height)
                }
            }
        }
        return minOffset
    }

    /**
     * The button depends on any displayed [Snackbar] layout.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout,
                                 child: FloatingActionButton,
                                 dependency: View): Boolean {
        // CoordinatorLayout calls onDependentViewChanged and onDependentViewRemoved only for views
        // this returns true for.
        return dependency is Snackbar.SnackbarLayout
    }

    /**
     * Adjusts the given child so that it does not overlap the given
     * (Snackbar SnackbarLayout) dependency.
     *
     * @return true if the dependency is a Snackbar layout
     */
    override fun onDependentViewChanged(parent: CoordinatorLayout,
                                        child: FloatingActionButton,
                                        dependency: View): Boolean {
        if (dependency is Snackbar.SnackbarLayout) {
            updateTranslation(parent, child, dependency)
            // True tells CoordinatorLayout that this behavior changed the child's position.
            return true
        }
        return false
    }

    /**
     * Adjusts the position of the child once a Snackbar layout
     * dependency is removed.
     */
    override fun onDependentViewRemoved(parent: CoordinatorLayout,
                                        child: FloatingActionButton,
                                        dependency: View) {
        if (dependency is Snackbar.SnackbarLayout) {
            updateTranslation(parent, child, dependency)
        }
    }

    /**
     * Updates the position of the FAB(s).
     */
    private fun updateTranslation(parent: CoordinatorLayout,
                                   child: FloatingActionButton,
                                   dependency: Snackbar.SnackbarLayout) {
        val newTranslation = findTranslationY(parent, child)
        // The comparison is against the stored field, not the view itself, so an unchanged offset
        // does nothing.
        if (newTranslation != translationY) {
            ViewCompat.animate(child).cancel()
            // Example: with a Snackbar of height 144, a move from 0 to -144 takes the first
            // branch. A move from -144 to -300 differs by 156 and takes the else branch.
            if (abs(newTranslation - translationY) == dependency.height.toFloat()) {
                // Animate when the move spans exactly the Snackbar's height
                ViewCompat.animate(child)
                    .translationY(newTranslation)
                    .setListener(null)
            } else {
                ViewCompat.setTranslationY(child, newTranslation)
            }
            // Stored after either branch, so the next call compares against this target.
            translationY = newTranslation
        }
    }
}
