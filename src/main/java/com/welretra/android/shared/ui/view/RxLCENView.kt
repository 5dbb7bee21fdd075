/*
 * Adds an empty-result state to the loading, content and error view.
 */
package com.welretra.android.shared.ui.view

/**
 * An [RxLCEView] that also has a state for a load that returned nothing.
 */
interface RxLCENView<M> : RxLCEView<M> {
    fun showNone()
}
