/*
 * Builds each network interface as a Koin singleton from the Retrofit instance already registered
 * in the container, so every API shares that client's base URL and converters. Because override =
 * true, these definitions may replace earlier definitions of the same type from other modules.
 */
package com.welretra.telrozo.data.network

import com.welretra.android.shared.data.network.SemesterApi
import com.welretra.android.shared.data.network.SetupApi
import com.welretra.android.shared.data.network.StandardGroupApi
import com.welretra.android.shared.data.network.SubjectApi
import org.koin.dsl.module
import retrofit2.Retrofit

val TelrozoApiModule = module(override = true) {
    single<SemesterApi> { get<Retrofit>().create(SemesterApi::class.java) }
    single<SetupApi> { get<Retrofit>().create(SetupApi::class.java) }
    single<StandardGroupApi> { get<Retrofit>().create(StandardGroupApi::class.java) }
    single<SubjectApi> { get<Retrofit>().create(SubjectApi::class.java) }

    // App-specific interfaces from this package follow the shared-library ones; each is created on
    // its first get, not when the module loads.
    single<TelrozoSettingsApi> { get<Retrofit>().create(TelrozoSettingsApi::class.java) }
    single<TelrozoUserSettingsApi> { get<Retrofit>().create(TelrozoUserSettingsApi::class.java) }
    single<ResourceApi> { get<Retrofit>().create(ResourceApi::class.java) }
    single<ScheduleApi> { get<Retrofit>().create(ScheduleApi::class.java) }
    single<SetupApi> { get<Retrofit>().create(SetupApi::class.java) }
    single<TemplateApi> { get<Retrofit>().create(TemplateApi::class.java) }
}
