/*
 * Registers lazily created Koin singletons: Resources from the registered Context, label strings
 * read from it, two preference stores, and the session, version, rating and connectivity helpers
 * built on them.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.preference.PreferenceManager
import com.welretra.android.R
import com.welretra.android.shared.data.RatingPrompt
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.VersionChecker
import com.welretra.android.shared.data.network.ConnectivityObserver
import org.koin.core.qualifier.named
import org.koin.dsl.module

val appModule = module {
    single { get<Context>().resources }
    single(named("app_name")) { get<Resources>().getString(R.string.app_label_name) }
    single(named("app_identifier")) { get<Resources>().getString(R.string.app_label_identifier) }
    single(named("shared_user_id")) { get<Resources>().getString(R.string.app_shared_user_id) }
    // Both stores share the SharedPreferences type, so the "local" and "shared" qualifiers are the
    // only way consumers pick one.
    single<SharedPreferences>(named("local")) { PreferenceManager.getDefaultSharedPreferences(get<Context>()) }
    // Preferences of the package that shares this app's user id
    single<SharedPreferences>(named("shared")) {
        // createPackageContext throws NameNotFoundException when no package with that name is
        // installed; since definitions are lazy, this surfaces on the first request.
        val sharedContext = get<Context>().createPackageContext(get<String>(named("shared_user_id")), 0)
        PreferenceManager.getDefaultSharedPreferences(sharedContext)
    }
    single { Session(get(named("local")), get(), get()) }
    // The "version_code" qualifier is resolved here but has no definition in this module.
    single { VersionChecker(get(named("local")), get(), get(named("app_identifier")), get(named("version_code"))) }
    single { RatingPrompt(get(), get()) }
    single { ConnectivityObserver(get()) }
}
