/*
 * Fetches the week for a given date from the weeks API and maps it to the public Week model. The
 * callback overload runs that fetch in GlobalScope on defaultDispatcher, so success or failure is
 * called on that dispatcher, not on the caller's thread.
 */
package com.welretra.telrozo.shared.data.services

import com.soywiz.klock.DateTime
import com.welretra.android.shared.data.coroutines.defaultDispatcher
import com.welretra.telrozo.shared.data.mappers.mapToPublic
import com.welretra.telrozo.shared.data.models.Week
import com.welretra.telrozo.shared.data.network.api.WeeksApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WeekService(private val weeksApi: WeeksApi) {

    suspend fun show(date: DateTime): Week {
        val remoteWeek = weeksApi.show(date)
        return remoteWeek.mapToPublic()
    }

    fun show(
        date: DateTime,
        success: (Week) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                val week = show(date)
                success(week)
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

}
