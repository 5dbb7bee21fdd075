/*
 * Fetches standard groups by id with one GET under the base URL, decoding the reply into
 * StandardGroup objects.
 */
package com.welretra.android.shared.data.network.api

import com.welretra.android.shared.data.network.BaseHttpClient
import com.welretra.android.shared.data.network.models.StandardGroup
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

class StandardGroupsApi(client: BaseHttpClient) : BaseApi(client) {

    suspend fun index(standardGroupIds: List<Long>): List<StandardGroup> {
        return client.get("$api/chalk/standard_groups.json") {
            // Each id adds one repeated parameter, so ids 3 and 5 give standard_group_ids[]=3 and
            // standard_group_ids[]=5; an empty list adds none.
            for (id in standardGroupIds) {
                parameter("standard_group_ids[]", id)
            }
        }.body()
    }
}
