/*
 * Retrofit endpoints to search standard groups by text and to attach a chosen group to a subject
 * by creating an instance.
 */
package com.welretra.android.shared.data.network

import com.welretra.android.shared.data.models.StandardGroup
import com.welretra.android.shared.data.models.StandardGroupInstance
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface StandardGroupApi {

    @GET("chalk/standard_groups/search.json")
    fun search(
        @Query("search_string") query: String,
        @Query("official_only") official: Boolean,
    ): Observable<Response<List<StandardGroup>>>

    /**
     * Only the two ids are sent, form-encoded, and the created StandardGroupInstance comes back.
     */
    @FormUrlEncoded
    @POST("chalk/standard_group_instances.json")
    fun createInstance(
        @Field("subject_id") subjectId: Long,
        @Field("standard_group_id") standardGroupId: Long,
    ): Observable<Response<StandardGroupInstance>>
}
