/*
 * Reads the standard instances linked to one id from the local ChalkDb, as a suspend call or
 * through callbacks. The callback form runs the suspend form in GlobalScope on defaultDispatcher
 * and passes any Throwable to failure, so callers get no Job to cancel.
 */
package com.welretra.android.shared.data.services

import com.welretra.android.shared.data.coroutines.defaultDispatcher
import com.welretra.android.shared.data.local.ChalkDb
import com.welretra.android.shared.data.models.NewStandardInstance
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StandardInstanceService(private val chalkDb: ChalkDb) {

    suspend fun index(standardInstanceableId: Long?): List<NewStandardInstance> {
        // A null id skips the query and returns an empty list.
        return standardInstanceableId?.let {
            chalkDb.standardInstanceQueries.findByStandardInstanceableId(
                it,
                ::NewStandardInstance
            ).executeAsList()
        } ?: listOf()
    }

    fun index(
        standardInstanceableId: Long?,
        success: (List<NewStandardInstance>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                val standardInstances = this@StandardInstanceService.index(standardInstanceableId)
                success(standardInstances)
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }
}
