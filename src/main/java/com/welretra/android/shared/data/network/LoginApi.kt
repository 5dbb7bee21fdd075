/*
 * Retrofit declarations for the auth endpoints, each returning an RxJava Observable of the raw
 * Response so callers can check status codes. Password login is offered as form fields or as a
 * request body object, and Google login comes with or without an invite token.
 */
package com.welretra.android.shared.data.network

import androidx.annotation.Keep
import com.welretra.android.shared.data.models.SessionInfo
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LoginApi {

    /**
     * Kept so code shrinking does not strip the properties that become the request body;
     * inviteToken stays null unless given.
     */
    @Keep
    data class LoginRequest(
        val email: String,
        val password: String,
        val app: String,
        val inviteToken: String? = null,
    )

    /**
     * The form-encoded variant cannot carry an invite token.
     */
    @FormUrlEncoded
    @POST("auth/login.json")
    fun login(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("app") app: String,
    ): Observable<Response<SessionInfo>>

    @POST("auth/login.json")
    fun login(
        @Body request: LoginRequest,
    ): Observable<Response<SessionInfo>>

    @GET("auth/request_login_email.json")
    fun requestLoginEmail(
        @Query("email") email: String,
    ): Observable<Response<Any>>

    @GET("auth/google/callback")
    fun loginWithGoogle(
        @Query("code") code: String,
        @Query("redirect_uri") redirectUri: String,
        @Query("invite_token") inviteToken: String,
    ): Observable<Response<SessionInfo>>

    @GET("auth/google/callback")
    fun loginWithGoogle(
        @Query("code") code: String,
        @Query("redirect_uri") redirectUri: String,
    ): Observable<Response<SessionInfo>>

    /**
     * Both values travel as URL path segments, which Retrofit percent-encodes by default.
     */
    @GET("auth/login/{app}/{auth_token}")
    fun login(
        @Path("app") app: String,
        @Path("auth_token") authToken: String,
    ): Observable<Response<SessionInfo>>
}
