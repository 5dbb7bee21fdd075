package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

/**
 * Connects a [SavedStateRegistry] to the lifecycle of its [SavedStateRegistryOwner].
 */
class SavedStateController private constructor(private val owner: SavedStateRegistryOwner) {

    /**
     * Set once performAttach has run, so performRestore attaches lazily only when no attach
     * happened yet.
     */
    private var restored = false
    /**
     * The [SavedStateRegistry] managed by this controller.
     *
     * @return the `SavedStateRegistry` owned by this controller
     */
    val savedStateRegistry: SavedStateRegistry = SavedStateRegistry()

    /**
     * Attaches [savedStateRegistry] to the owner's lifecycle.
     * Must be called while the owner is still in the INITIALIZED state.
     *
     * @see performRestore
     */
    fun performAttach() {
        val lifecycle = owner.lifecycle
        // Throws IllegalStateException once the lifecycle has moved past INITIALIZED.
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            ("Restarter must be created only during owner's initialization stage")
        }
        lifecycle.addObserver(Recreator(owner))
        savedStateRegistry.performAttach(lifecycle)
        this.restored = true
    }

    /**
     * Restores the saved state into [savedStateRegistry]; attaches first if that has not happened yet.
     * Must be called before the owner's lifecycle reaches STARTED.
     *
     * @param savedState a `Bundle`. Can be `null`
     */
    fun performRestore(savedState: Bundle?) {
        if (!this.restored) {
            performAttach()
        }
        val lifecycle = owner.lifecycle
        // Allows INITIALIZED, CREATED and DESTROYED, since isAtLeast(STARTED) is false for all
        // three.
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is " + lifecycle.currentState
        }
        savedStateRegistry.performRestore(savedState)
    }

    /**
     * Saves the state of [savedStateRegistry] into [outBundle].
     *
     * @param outBundle a `Bundle`. Cannot be `null`
     */
    fun performSave(outBundle : Bundle) {
        savedStateRegistry.performSave(outBundle)
    }

    companion object Factory {
        @JvmStatic
        fun create(owner: SavedStateRegistryOwner) : SavedStateController {
            return SavedStateController(owner)
        }
    }

}
