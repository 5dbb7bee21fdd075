package app.savedstate

import android.view.View
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistryOwner

// Walks up from this view through its parents and returns the first owner stored as a tag.
fun View.findViewTreeOwner(): SavedStateRegistryOwner? =
        generateSequence(this) { it.parent as? View }
            .mapNotNull { it.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateRegistryOwner }
            .firstOrNull()

/**
 * Passing null clears this view's tag, so findViewTreeOwner falls through to the nearest ancestor
 * that has an owner.
 */
fun View.setViewTreeOwner(owner: SavedStateRegistryOwner?) {
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}
