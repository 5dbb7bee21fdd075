/*
 * Retrofit create, read, update and delete endpoints for semesters under chalk/, each emitting the
 * raw Response inside an Observable.
 */
package com.welretra.android.shared.data.network

import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.models.Subject
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface SemesterApi {

    @GET("chalk/semesters.json")
    fun index(): Observable<Response<List<Semester>>>

    @POST("chalk/semesters.json")
    fun create(
        @Body semester: Semester,
    ): Observable<Response<Semester>>

    /**
     * Sends only a SemesterUpdate, and the reply is typed as the list of Subjects rather than the
     * updated Semester.
     */
    @PATCH("chalk/semesters/{id}.json")
    fun update(
        @Path("id") id: Long,
        @Body semester: Semester.SemesterUpdate,
    ): Observable<Response<List<Subject>>>

    /**
     * The reply body is typed as a Semester.
     */
    @DELETE("chalk/semesters/{id}.json")
    fun destroy(
        @Path("id") id: Long,
    ): Observable<Response<Semester>>
}
