/*
 * Registers Koin singletons: a FirebaseAnalytics instance built from an injected context, and
 * AnalyticsImpl, with four injected dependencies, bound as AnalyticsManager.
 */
package com.welretra.android.shared.data.analytics

import com.welretra.android.shared.data.services.ChoggerEventService
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.dsl.module

val AnalyticsModule = module {
    single { FirebaseAnalytics.getInstance(get()) }
    single {
        AnalyticsImpl(
            get(),
            get<ChoggerEventService>(),
            get(),
            get()
        ) as AnalyticsManager
    }
}
