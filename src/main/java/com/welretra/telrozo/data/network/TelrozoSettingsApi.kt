package com.welretra.telrozo.data.network

import com.welretra.android.shared.data.models.TelrozoUserSettings
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PATCH

interface TelrozoSettingsApi {
    /**
     * PATCHes the same path as TelrozoUserSettingsApi.update; the reply body is parsed as
     * TelrozoUserSettings.
     */
    @PATCH("telrozo/settings.json")
    fun update(
        @Body telrozoUserSettings: TelrozoUserSettings
    ): Observable<Response<TelrozoUserSettings>>
}
