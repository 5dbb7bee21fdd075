/*
 * Wraps the schedules API to create or fetch a date's periods, mapping Period models to network
 * models and back. Each operation has a throwing suspend form and a callback form; the callback
 * form launches the suspend form in GlobalScope on defaultDispatcher and reports through success
 * or failure.
 */
package com.welretra.telrozo.shared.data.services

import com.soywiz.klock.DateTime
import com.welretra.android.shared.data.coroutines.defaultDispatcher
import com.welretra.telrozo.shared.data.mappers.mapToNetwork
import com.welretra.telrozo.shared.data.mappers.mapToPublic
import com.welretra.telrozo.shared.data.models.Period
import com.welretra.telrozo.shared.data.network.api.SchedulesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ScheduleService(private val schedulesApi: SchedulesApi) {
    fun create(date: DateTime, periods: List<Period>, success: () -> (Unit), failure: (error: Throwable) -> (Unit)) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                // Qualified with this@ScheduleService and named arguments so the call picks the
                // suspend overload rather than this callback overload.
                this@ScheduleService.create(date = date, periods = periods)
                // Runs only if the request did not throw, and runs on the coroutine's dispatcher,
                // not the caller's thread.
                success()
            } catch (ex: Throwable) {
                failure(ex)
            }
        }
    }

    @Throws(Throwable::class)
    suspend fun create(date: DateTime, periods: List<Period>) {
        val transformedPeriods = periods.map { it.mapToNetwork() }
        schedulesApi.create(date = date, periods = transformedPeriods)
    }

    @Throws(Throwable::class)
    suspend fun show(date: DateTime): List<Period> {
        val periods = schedulesApi.show(date = date)
        return periods.map { it.mapToPublic() }
    }

    fun show(date: DateTime, success: (periods: List<Period>) -> (Unit), failure: (error: Throwable) -> (Unit)) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                // Resolves to the suspend overload, the only show that takes just a date.
                val periods = show(date = date)
                success(periods)
            } catch (ex: Throwable) {
                failure(ex)
            }
        }
    }
}
