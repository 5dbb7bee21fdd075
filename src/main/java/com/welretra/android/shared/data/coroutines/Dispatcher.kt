/*
 * Sets the main-thread dispatcher that coroutineToCallback launches on.
 */
package com.welretra.android.shared.data.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal val defaultDispatcher: CoroutineDispatcher = Dispatchers.Main
