/*
 * Retrofit endpoints for subjects. Single-subject reads and writes use settings/subjects paths,
 * while listing goes through the parent semester under chalk/semesters. Every call emits the raw
 * Response.
 */
package com.welretra.android.shared.data.network

import com.welretra.android.shared.data.models.Subject
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SubjectApi {

    @GET("settings/subjects/{id}.json")
    fun show(
        @Path("id") id: Long,
    ): Observable<Response<Subject>>

    /**
     * The path id here is the semester's id, not a subject id.
     */
    @GET("chalk/semesters/{id}/subjects.json")
    fun index(
        @Path("id") semesterId: Long,
    ): Observable<Response<List<Subject>>>

    /**
     * Same listing with the template_id_data flag added; the overload above omits the parameter
     * entirely.
     */
    @GET("chalk/semesters/{id}/subjects.json")
    fun index(
        @Path("id") semesterId: Long,
        @Query("template_id_data") templateIdData: Boolean,
    ): Observable<Response<List<Subject>>>

    @POST("settings/subjects.json")
    fun create(
        @Body subject: Subject,
    ): Observable<Response<Subject>>

    @PATCH("settings/subjects/{id}.json")
    fun update(
        @Path("id") id: Long,
        @Body subject: Subject,
    ): Observable<Response<Subject>>

    @DELETE("settings/subjects/{id}.json")
    fun destroy(
        @Path("id") id: Long,
    ): Observable<Response<Subject>>
}
