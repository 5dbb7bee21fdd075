/*
 * Tracks the progress of a paged load; only Error carries data.
 */
package com.welretra.android.shared.data

/**
 * The state of a paged network load.
 */
sealed class NetworkState {
    object Loading : NetworkState()

    object Loaded : NetworkState()

    /**
     * The load finished without any items.
     */
    object Empty : NetworkState()

    /**
     * Holds the throwable that ended the load.
     */
    data class Error(val throwable: Throwable) : NetworkState()
}
