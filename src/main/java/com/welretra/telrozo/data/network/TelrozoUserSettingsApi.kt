/*
 * Reads and patches the user's Telrozo settings at one shared settings.json path; both calls wrap
 * the parsed TelrozoUserSettings in a Response, so callers can check the HTTP status.
 */
package com.welretra.telrozo.data.network

import com.welretra.android.shared.data.models.TelrozoUserSettings
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH

interface TelrozoUserSettingsApi {
    @GET("telrozo/settings.json")
    fun index(): Observable<Response<TelrozoUserSettings>>

    @PATCH("telrozo/settings.json")
    fun update(
        @Body
        settings: TelrozoUserSettings
    ): Observable<Response<TelrozoUserSettings>>
}
