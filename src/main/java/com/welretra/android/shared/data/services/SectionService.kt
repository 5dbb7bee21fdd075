/*
 * Fetches a semester's sections from the API and maps each to the public NewSection model, with a
 * callback form for callers that cannot suspend.
 */
package com.welretra.android.shared.data.services

import com.welretra.android.shared.data.coroutines.defaultDispatcher
import com.welretra.android.shared.data.mappers.mapToPublic
import com.welretra.android.shared.data.models.NewSection
import com.welretra.android.shared.data.network.api.SectionsApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SectionService(
    private val sectionsApi: SectionsApi
) {
    suspend fun index(semesterId: Long) : List<NewSection> {
        return sectionsApi.index(semesterId).map { it.mapToPublic() }
    }

    //region Non-suspending methods for clients
    fun index(semesterId: Long, success: (List<NewSection>) -> Unit, failure: (Throwable) -> Unit) {
        // Work runs on GlobalScope; an exception from index or from the success callback itself is
        // handed to failure.
        GlobalScope.launch(defaultDispatcher) {
            try {
                val result = index(semesterId)

                success(result)
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }
    //endregion
}
