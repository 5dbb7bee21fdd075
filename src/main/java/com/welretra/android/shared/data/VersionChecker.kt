/*
 * Decides whether to prompt for an app update and which changelog entries to show after an
 * upgrade. It uses version data fetched for the given app, plus a date and a version remembered in
 * SharedPreferences. The version data is fetched once per instance and shared by checkForUpdate
 * and getChangelog; postponeUpdate only moves the date that checkForUpdate compares against.
 */
package com.welretra.android.shared.data

import android.content.SharedPreferences
import android.os.Build
import com.welretra.android.shared.data.models.VersionInfo
import com.welretra.android.shared.data.network.VersionService
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import org.joda.time.DateTime
import org.joda.time.Days

class VersionChecker(private val sharedPreferences: SharedPreferences,
                     private val versionService: VersionService,
                     private val app: String,
                     internal val versionCode: Int) {

    private var versionInfo: VersionInfo? = null

    /**
     * A failed fetch yields an empty VersionInfo, which doOnNext also caches, so later calls reuse
     * it instead of fetching again.
     */
    private val versionInfoObservable: Observable<VersionInfo>
        get() {
            if (versionInfo == null) {
                return versionService
                        .getVersions(app)
                        .onErrorReturn {  VersionInfo() }
                        .doOnNext { versionInfo = it }
            }
            return Observable.just(versionInfo)
        }

    /**
     * Keeps the newest eligible version and whether any eligible entry, including the current one,
     * is unsupported. For example, at versionCode 40 with entries 40 (unsupported) and 42, the
     * result is (42, true), which shows at once despite postponement. With nothing unsupported, 42
     * shows only once seven days have passed since the stored date, which defaults to the epoch.
     * No eligible entry leads to None.
     */
    fun checkForUpdate(): Maybe<DataResult<Pair<VersionInfo.Changelog, Boolean>>> {
        // Check if we've checked for an update recently
        val now = DateTime.now()
        val lastChecked = DateTime(sharedPreferences.getLong(KEY_LAST_CHECKED, 0))

        return versionInfoObservable.flatMap { versionInfo -> Observable.fromIterable(versionInfo.changelog) }
                .filter { changelog -> changelog.version >= versionCode && changelog.released && changelog.minSdk <= Build.VERSION.SDK_INT }
                .map { changelog -> Pair(changelog, !changelog.supported) }
                .reduce { a, b -> Pair(if (a.first.version > b.first.version) a.first else b.first, a.second || b.second) }
                .map { (first, second) ->
                    return@map if (versionCode < first.version && (second || Days.daysBetween(lastChecked, now)  >= Days.SEVEN))
                        DataResult.Some(Pair(first, second))
                    else
                        DataResult.None
                }
                .onErrorReturn { DataResult.None }
                .defaultIfEmpty(DataResult.None)
    }

    fun getChangelog(): Single<List<VersionInfo.Changelog>> {
        // The current version is stored when this is called, not on subscription. On a first run
        // lastVersion equals versionCode, so the list is empty. Going from 37 to 40 returns the
        // entries for 38 through 40.
        val lastVersion = sharedPreferences.getInt(KEY_LAST_VERSION, versionCode)
        sharedPreferences.edit().putInt(KEY_LAST_VERSION, versionCode).apply()

        return versionInfoObservable
                .flatMap { versionInfo ->
                    Observable.fromIterable(versionInfo.changelog)
                }
                .filter { changelog ->
                    lastVersion + 1 <= changelog.version && changelog.version <= versionCode
                }
                .toList()
    }

    fun postponeUpdate() {
        sharedPreferences
                .edit()
                .putLong(KEY_LAST_CHECKED, DateTime
                        .now()
                        .withMillisOfDay(0).millis)
                .apply()
    }

    companion object {
        private const val KEY_LAST_CHECKED = "update_last_checked"
        private const val KEY_LAST_VERSION = "update_last_version"
    }
}
