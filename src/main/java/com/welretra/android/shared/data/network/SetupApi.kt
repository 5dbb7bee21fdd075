/*
 * Retrofit endpoints that register a user and return the resulting SessionInfo. They post to the
 * same path either as form fields or as a body object that adds account type, invite token and
 * marketing opt-in.
 */
package com.welretra.android.shared.data.network

import androidx.annotation.Keep
import com.welretra.android.shared.data.models.SessionInfo
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SetupApi {

    /**
     * App, account type, invite token, email and both passwords are required, while the name
     * fields stay null and subscribedMarketing stays false unless set.
     */
    @Keep
    data class CreateUserRequest(
        val app: String,
        val accountType: String,
        val inviteToken: String,
        val email: String,
        val password: String,
        val passwordConfirmation: String,
        val firstName: String? = null,
        val lastName: String? = null,
        val subscribedMarketing: Boolean = false,
    )

    /**
     * This variant requires first and last names but sends no account type or invite token.
     */
    @FormUrlEncoded
    @POST("auth/users.json")
    fun createUser(
        @Field("email") email: String,
        @Field("first_name") firstName: String,
        @Field("last_name") lastName: String,
        @Field("password") password: String,
        @Field("password_confirmation") passwordConfirmation: String,
        @Field("app") app: String,
    ): Observable<Response<SessionInfo>>

    @POST("auth/users.json")
    fun createUser(
        @Body request: CreateUserRequest,
    ): Observable<Response<SessionInfo>>
}
