/*
 * Builds analytics events, keeps them in a local database queue when one is given, and uploads
 * them through the API. Each event gets a SHA-256 hash, device fields merged with provider extras,
 * and a formatted local time. When a database exists, a new event is inserted first and then the
 * whole queue is flushed, so events from earlier failed uploads are retried with it. Callback
 * variants launch the suspending calls on GlobalScope.
 */
package com.welretra.android.shared.data.services

import com.welretra.android.shared.data.PlatformConstants
import com.welretra.android.shared.data.analytics.AnalyticsExtrasProvider
import com.welretra.android.shared.data.coroutines.defaultDispatcher
import com.welretra.android.shared.data.date.DateFormats
import com.welretra.android.shared.data.extensions.sha256
import com.welretra.android.shared.data.local.ChalkDb
import com.welretra.android.shared.data.mappers.mapToLocal
import com.welretra.android.shared.data.mappers.mapToNetwork
import com.welretra.android.shared.data.models.ChoggerEvent
import com.welretra.android.shared.data.network.ConnectivityObserver
import com.welretra.android.shared.data.network.api.ChoggerApi
import com.soywiz.klock.DateTime
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChoggerEventService(
    private val connectivityObserver: ConnectivityObserver,
    private val chalkDb: ChalkDb?,
    private val choggerApi: ChoggerApi,
    private val analyticsExtrasProvider: AnalyticsExtrasProvider
) {
    /**
     * Provider extras are added last, so on a shared key they replace the device value.
     */
    private fun defaultExtras(): Map<String, Any> {
        return mapOf(
            "device_manufacturer" to PlatformConstants.deviceManufacturer,
            "device_brand" to PlatformConstants.deviceBrand,
            "device_model" to PlatformConstants.deviceModel,
            "device_os_version" to PlatformConstants.versionCode,
            "device_os_version_name" to PlatformConstants.versionName
        ) + analyticsExtrasProvider.defaultExtras()
    }

    @Throws(NoSuchAlgorithmException::class)
    suspend fun logEvent(userId: Long?, institutionId: Long?, name: String, data: Map<String, Any>? = null) {
        val localDateTime = DateTime.now().format(DateFormats.DATE_CHOGGER)
        // The hash joins name, the map's string form, user id and time; a null data or user id
        // adds the text "null".
        val hash = (name + data + userId + localDateTime).sha256()
        // A missing user id is stored as 0, and caller data is merged last so its keys override
        // the default extras.
        val event = ChoggerEvent(
            hash,
            analyticsExtrasProvider.`interface`,
            analyticsExtrasProvider.product,
            userId ?: 0,
            name,
            institutionId,
            localDateTime,
            defaultExtras() + (data ?: emptyMap())
        )
        logEvent(event)
    }

    suspend fun logPendingEvents() {
        // With no connection this returns without error and stored events wait for a later call.
        if (!connectivityObserver.isConnected()) return

        chalkDb?.let { db ->
            val storedEvents = db.choggerEventQueries.getAll().executeAsList()

            // Delete pending events.
            db.choggerEventQueries.deleteAll()

            // Rows are deleted before upload and reinserted only if the call throws, so a failed
            // upload leaves the queue as it was while the error still reaches the caller.
            try {
                // Log stored events.
                choggerApi.log(storedEvents.map { it.mapToNetwork() })
            } catch (e: Throwable) {
                // Restore events on failure.
                storedEvents.forEach {
                    db.choggerEventQueries.insert(it)
                }
                throw e
            }
        }
    }

    /**
     * Without a database the event is sent once directly, and a failed send is not kept for retry.
     */
    suspend fun logEvent(choggerEvent: ChoggerEvent) {
        // Check for database.
        chalkDb ?: run {
            // Log event.
            choggerApi.log(listOf(choggerEvent.mapToLocal().mapToNetwork()))
            return
        }

        // Store event.
        chalkDb.choggerEventQueries.insert(choggerEvent.mapToLocal())

        // The flush sends this event together with any still queued from earlier failures.
        logPendingEvents()
    }

    //region Non-suspending methods for clients
    fun logEvent(
        userId: Long?,
        institutionId: Long?,
        name: String,
        data: Map<String, Any>?,
        success: () -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // success runs inside the try, so an exception thrown by the success callback is also
        // passed to failure.
        GlobalScope.launch(defaultDispatcher) {
            try {
                logEvent(userId, institutionId, name, data)

                success()
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

    fun logPendingEvents(success: () -> Unit, failure: (Throwable) -> Unit) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                logPendingEvents()

                success()
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }
    //endregion

}
