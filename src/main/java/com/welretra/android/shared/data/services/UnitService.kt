/*
 * Creates and lists the units of a subject, each as a suspend function and as a callback wrapper
 * that runs it in GlobalScope on defaultDispatcher. Creation goes to the network first, and the
 * server's returned unit, not the caller's input, is stored locally and returned. Listing reads
 * only ChalkDb and never calls the API.
 */
package com.welretra.android.shared.data.services

import com.welretra.android.shared.data.coroutines.defaultDispatcher
import com.welretra.android.shared.data.local.ChalkDb
import com.welretra.android.shared.data.mappers.mapToLocal
import com.welretra.android.shared.data.mappers.mapToNetwork
import com.welretra.android.shared.data.mappers.mapToPublic
import com.welretra.android.shared.data.models.ChalkUnit
import com.welretra.android.shared.data.network.api.UnitsApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UnitService(private val chalkDb: ChalkDb, private val unitsApi: UnitsApi) {

    suspend fun create(subjectId: Long, unit: ChalkUnit): ChalkUnit {
        val createdUnit = unitsApi.create(subjectId, unit.mapToNetwork())
        // If the API call throws, nothing is stored; if this insert throws, the unit already
        // exists on the server but the call still fails.
        chalkDb.unitQueries.insertOrUpdate(createdUnit.mapToLocal())
        return createdUnit.mapToPublic()
    }

    suspend fun findBySubjectId(subjectId: Long): List<ChalkUnit> {
        return chalkDb.unitQueries.findBySubjectId(subjectId, ::ChalkUnit).executeAsList()
    }

    fun findBySubjectId(
        subjectId: Long,
        success: (List<ChalkUnit>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                val units = findBySubjectId(subjectId)
                success(units)
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

    fun create(
        subjectId: Long,
        unit: ChalkUnit,
        success: (ChalkUnit) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                val createdUnit = create(subjectId, unit)
                // An exception thrown by success itself is also caught and passed to failure.
                success(createdUnit)
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

}
