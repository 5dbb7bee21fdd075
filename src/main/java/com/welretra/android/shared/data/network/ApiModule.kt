/*
 * Registers singletons in Koin for a Gson instance, an OkHttp client, a Retrofit instance and
 * three Retrofit service proxies. Each definition pulls its dependencies through `get()`, so
 * Retrofit is built from the Gson and OkHttp singletons declared above it, and the service proxies
 * are built from that one Retrofit. The OkHttp interceptor resolves the app name, version values
 * and `Session` from Koin on each request rather than when the client is built. Requests and
 * responses go through Gson with Joda-Time adapters, and Rx calls are subscribed on the IO
 * scheduler.
 */
package com.welretra.android.shared.data.network

import android.content.res.Resources
import app.network.json.JsonEnvelopeConverterFactory
import com.welretra.android.R
import com.welretra.android.shared.data.PlatformConstants
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.util.converters.DateTimeGsonConverter
import com.welretra.android.shared.util.converters.DurationGsonConverter
import com.welretra.android.shared.util.converters.LocalDateGsonConverter
import com.welretra.android.shared.util.converters.LocalTimeGsonConverter
import com.welretra.android.shared.util.converters.PeriodGsonConverter
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import io.reactivex.schedulers.Schedulers
import org.koin.core.qualifier.named
import org.koin.dsl.module
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.Period
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

val ApiModule = module {
    // Field names map from camelCase to lower_case_with_underscores, so `authToken` becomes
    // `auth_token`. Because of `serializeNulls`, null fields are written as explicit JSON nulls
    // instead of being left out.
    single {
        GsonBuilder()
            .registerTypeAdapter(LocalTime::class.java, LocalTimeGsonConverter())
            .registerTypeAdapter(DateTime::class.java, DateTimeGsonConverter())
            .registerTypeAdapter(LocalDate::class.java, LocalDateGsonConverter())
            .registerTypeAdapter(Duration::class.java, DurationGsonConverter())
            .registerTypeAdapter(Period::class.java, PeriodGsonConverter())
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .serializeNulls()
            .create()
    }
    single {
        OkHttpClient.Builder()
            // Adds client identification headers and, when logged in, the session's auth token
            .addNetworkInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // `header` replaces any existing value with the same name, so these values win
                    // over headers set on the request itself.
                    var builder = chain.request().newBuilder()
                        .header("User-Agent", "Chalk-Mobile")
                        .header("App-Name", get<String>(named("app_name")))
                        .header("App-Version-Name", get<String>(named("version_name")))
                        .header("App-Version", get<Int>(named("version_code")).toString())
                        .header("Mobile-OS", PlatformConstants.os)

                    // The `Session` is read on every request, so a token set after login applies
                    // to later calls without rebuilding the client. When the token is null, the
                    // `auth-token` header is simply left out.
                    get<Session>().authToken?.let {
                        builder = builder.header("auth-token", it)
                    }

                    return chain.proceed(builder.build())
                }
            })
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
    }
    // Retrofit asks converter factories in the order they were added, so the envelope factory gets
    // the first chance at each type. Plain Gson handles the rest, and both use the same Gson
    // singleton.
    single {
        Retrofit.Builder()
            .baseUrl(get<Resources>().getString(R.string.api_base_url))
            .addConverterFactory(JsonEnvelopeConverterFactory(gson = get()))
            .addConverterFactory(GsonConverterFactory.create(get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(get())
            .build()
    }
    // Each service proxy is created once and shared, so every API call goes through the same
    // client and interceptor.
    single { get<Retrofit>().create(VersionService::class.java) }
    single { get<Retrofit>().create(LoginApi::class.java) }
    single { get<Retrofit>().create(SemesterApi::class.java) }
}
