/*
 * Declares the Retrofit endpoints for template records as RxJava Observables, each emitting the
 * whole HTTP Response so callers can check the status before reading the body; paths are relative
 * to the client's base URL.
 */
package com.welretra.telrozo.data.network

import com.welretra.telrozo.data.models.Template

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface TemplateApi {
    @GET("telrozo/templates.json")
    fun index(): Observable<Response<List<Template>>>

    @POST("telrozo/templates.json")
    fun create(@Body template: Template): Observable<Response<Template>>

    @GET("telrozo/templates/{id}.json")
    fun show(@Path("id") id: Long): Observable<Response<Template>>

    @PATCH("telrozo/templates/{id}.json")
    fun update(@Path("id") id: Long, @Body template: Template): Observable<Response<Template>>

    /**
     * The reply is typed as a Template, but Response.body() can be null when the server sends no
     * content.
     */
    @DELETE("telrozo/templates/{id}.json")
    fun destroy(@Path("id") id: Long): Observable<Response<Template>>

    @PATCH("telrozo/templates/{id}/assign_shared.json")
    fun assignShared(@Path("id") id: Long, @Body template: Template): Observable<Response<Template>>
}
