/*
 * Declares Retrofit endpoints for schedule data: a semester's timetable looked up by id, and one
 * date's periods, with the reply marked by a JsonEnvelope keyed "periods".
 */
package com.welretra.telrozo.data.network

import com.welretra.android.shared.data.models.Period
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.util.network.JsonEnvelope
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ScheduleApi {
    @GET("telrozo/timetable.json")
    fun indexTimetable(@Query("semester_id") semesterId: Long): Observable<Response<Semester.TimetableResponse>>

    /**
     * Because encoded = true, Retrofit puts date into the path without escaping it, so the caller
     * must pass a string that is already URL-safe.
     */
    @GET("telrozo/schedules/{date}.json")
    @JsonEnvelope(key = "periods")
    fun show(@Path("date", encoded = true) date: String): Observable<Response<List<Period>>>
}
