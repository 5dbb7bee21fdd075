/*
 * Fetches VersionInfo from an absolute URL that Retrofit uses instead of the base URL.
 */
package com.welretra.android.shared.data.network

import com.welretra.android.shared.data.models.VersionInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface VersionService {

    @GET("https://versions.example/{app}/versions.json")
    fun getVersions(
        @Path("app") app: String,
    ): Observable<VersionInfo>
}
