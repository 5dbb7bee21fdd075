/*
 * Applies login and logout to the shared HTTP client and the local database.
 */
package com.welretra.android.shared.data

import com.welretra.android.shared.data.local.ChalkDbHelper
import com.welretra.android.shared.data.network.BaseHttpClient
import com.welretra.android.shared.data.network.MutableHttpClient

/**
 * The session state shared by the Ktor client and the local database: logging in sets the client's
 * auth token, logging out clears it and the cached data.
 */
class BaseSession(
    private val httpClient: BaseHttpClient,
    private val dbHelper: ChalkDbHelper,
) {
    /**
     * Only a MutableHttpClient takes the token; with any other client, login does nothing.
     */
    fun login(authToken: String) {
        (httpClient as? MutableHttpClient)?.authToken = authToken
    }

    fun logout() {
        (httpClient as? MutableHttpClient)?.authToken = null
        // The database is cleared on every logout, even when the client is not mutable.
        dbHelper.clear()
    }
}
