/*
 * Koin module that wires this app's data layer and hands each dependency out as a singleton. A
 * SQLDelight Android driver feeds TelrozoDbHelper, whose single helper and database are also bound
 * under the shared ChalkDbHelper and ChalkDb types. TelrozoHttpClient is built from named
 * properties and aliased as BaseHttpClient for the Api classes. Services are then built from those
 * Apis, the database and a ConnectivityObserver. Context, ConnectivityObserver and the named
 * values are not declared here, so another loaded module must supply them or the first lookup that
 * needs one fails.
 */
package com.welretra.telrozo.shared.data

import android.content.Context
import com.welretra.android.shared.data.BaseSession
import com.welretra.android.shared.data.analytics.AnalyticsExtrasProvider
import com.welretra.android.shared.data.local.ChalkDbHelper
import com.welretra.android.shared.data.network.BaseHttpClient
import com.welretra.android.shared.data.network.ConnectivityObserver
import com.welretra.android.shared.data.network.api.ChoggerApi
import com.welretra.android.shared.data.network.api.SectionsApi
import com.welretra.android.shared.data.network.api.StandardGroupsApi
import com.welretra.android.shared.data.network.api.SubjectsApi
import com.welretra.android.shared.data.network.api.UnitsApi
import com.welretra.android.shared.data.services.ChoggerEventService
import com.welretra.android.shared.data.services.SectionService
import com.welretra.android.shared.data.services.StandardInstanceService
import com.welretra.android.shared.data.services.SubjectService
import com.welretra.android.shared.data.services.UnitService
import com.welretra.telrozo.shared.data.local.ChalkDb
import com.welretra.telrozo.shared.data.local.TelrozoDbHelper
import com.welretra.telrozo.shared.data.network.TelrozoHttpClient
import com.welretra.telrozo.shared.data.network.api.AttachmentsApi
import com.welretra.telrozo.shared.data.network.api.DaysApi
import com.welretra.telrozo.shared.data.network.api.LessonPlansApi
import com.welretra.telrozo.shared.data.network.api.SchedulesApi
import com.welretra.telrozo.shared.data.network.api.StandardsApi
import com.welretra.telrozo.shared.data.network.api.WeeksApi
import com.welretra.telrozo.shared.data.services.AttachmentService
import com.welretra.telrozo.shared.data.services.DayService
import com.welretra.telrozo.shared.data.services.LessonPlanService
import com.welretra.telrozo.shared.data.services.ScheduleService
import com.welretra.telrozo.shared.data.services.StandardService
import com.welretra.telrozo.shared.data.services.WeekService
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import org.koin.core.qualifier.named
import org.koin.dsl.module

val TelrozoDataModule =
    module {
        // SQL driver for the local database
        single<SqlDriver> {
            // Opens or creates the database file "telrozo-sqldelight" using the telrozo
            // ChalkDb.Schema, so renaming the file points the app at a new, empty database.
            AndroidSqliteDriver(
                ChalkDb.Schema,
                get<Context>(),
                "telrozo-sqldelight",
            )
        }

        // The helper receives the SqlDriver singleton above, so every database binding below rests
        // on that one driver and file.
        single { TelrozoDbHelper(get()) }
        // This maps the shared helper type to the same TelrozoDbHelper singleton. BaseSession's
        // dbHelper = get() therefore receives the telrozo helper, not a second instance.
        single<ChalkDbHelper> { get<TelrozoDbHelper>() }

        // The same database instance is registered under both the telrozo and the shared ChalkDb types
        single<ChalkDb> { get<TelrozoDbHelper>().instance }
        // The fully qualified name is needed because the imported ChalkDb is the telrozo type, and
        // Koin's typed single requires the helper's instance to be assignable to this shared type.
        single<com.welretra.android.shared.data.local.ChalkDb> { get<TelrozoDbHelper>().instance }
        // The qualifiers "api_url", "version_name" and "version_code" must match the names the
        // providing module registers, or resolution fails.
        single<TelrozoHttpClient> {
            TelrozoHttpClient(
                baseUrl = get<String>(named("api_url")),
                appVersionName = get<String>(named("version_name")),
                appVersionCode = get<Int>(named("version_code")),
            )
        }

        // All of the Api classes below go through this alias, so they share the one
        // TelrozoHttpClient. Without it, get<BaseHttpClient>() cannot be resolved.
        single<BaseHttpClient> {
            get<TelrozoHttpClient>()
        }

        // Both arguments are resolved through the aliases above, so the session shares the client
        // and database helper with every other consumer.
        single<BaseSession> {
            BaseSession(
                httpClient = get(), // Koin resolves this to TelrozoHttpClient
                dbHelper = get(),
            )
        }

        // This reuses the "version_code" qualifier that the HTTP client reads, so both report the
        // same version value.
        single<AnalyticsExtrasProvider> {
            AnalyticsExtrasProvider(
                context = get<Context>(),
                versionCode = get<Int>(named("version_code")),
                appName = get<String>(named("app_name")),
            )
        }

        // API Services
        single { ChoggerApi(client = get(), sKey = "YOUR_CHOGGER_API_KEY") }
        // Naming BaseHttpClient explicitly routes this lookup through the alias; UnitsApi below
        // takes the same client under the parameter name baseHttpClient.
        single { SectionsApi(client = get<BaseHttpClient>()) }
        single { StandardGroupsApi(client = get<BaseHttpClient>()) }
        single { SubjectsApi(client = get<BaseHttpClient>()) }
        single { UnitsApi(baseHttpClient = get<BaseHttpClient>()) }
        single { AttachmentsApi(client = get<BaseHttpClient>()) }
        single { DaysApi(client = get<BaseHttpClient>()) }
        single { LessonPlansApi(client = get<BaseHttpClient>()) }
        single { SchedulesApi(client = get<BaseHttpClient>()) }
        single { StandardsApi(client = get<BaseHttpClient>()) }
        single { WeeksApi(client = get<BaseHttpClient>()) }

        // Data Services
        single {
            // This service reads the database through the shared ChalkDb type, which returns the
            // same instance that the telrozo services use.
            ChoggerEventService(
                connectivityObserver = get<ConnectivityObserver>(),
                chalkDb = get<com.welretra.android.shared.data.local.ChalkDb>(),
                choggerApi = get<ChoggerApi>(),
                analyticsExtrasProvider = get<AnalyticsExtrasProvider>(),
            )
        }
        single { StandardInstanceService(chalkDb = get<com.welretra.android.shared.data.local.ChalkDb>()) }
        single { SectionService(sectionsApi = get<SectionsApi>()) }
        single { SubjectService(subjectsApi = get<SubjectsApi>(), standardGroupsApi = get<StandardGroupsApi>()) }
        single { UnitService(chalkDb = get<com.welretra.android.shared.data.local.ChalkDb>(), unitsApi = get<UnitsApi>()) }
        // Because LessonPlansApi is a single, this service, LessonPlanService and StandardService
        // all hold the same LessonPlansApi instance.
        single {
            AttachmentService(
                chalkDb = get<ChalkDb>(),
                attachmentsApi = get<AttachmentsApi>(),
                lessonPlansApi = get<LessonPlansApi>(),
            )
        }
        // DayService and ChoggerEventService take the same ConnectivityObserver singleton.
        single {
            DayService(
                connectivityObserver = get<ConnectivityObserver>(),
                chalkDb = get<ChalkDb>(),
                daysApi = get<DaysApi>(),
            )
        }
        single {
            LessonPlanService(
                chalkDb = get<ChalkDb>(),
                lessonPlansApi = get<LessonPlansApi>(),
            )
        }
        // ScheduleService and WeekService receive only their Api and no database binding.
        single { ScheduleService(schedulesApi = get<SchedulesApi>()) }
        single {
            StandardService(
                chalkDb = get<ChalkDb>(),
                standardsApi = get<StandardsApi>(),
                lessonPlansApi = get<LessonPlansApi>(),
            )
        }
        single { WeekService(weeksApi = get<WeeksApi>()) }
    }
