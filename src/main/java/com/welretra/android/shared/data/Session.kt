/*
 * Keeps the signed-in user's auth token and SessionInfo in memory. The token is mirrored to
 * SharedPreferences on every assignment, but the SessionInfo is stored only when persist is
 * called. On construction the stored token is restored and handed to BaseSession, but SessionInfo
 * stays null until login or loginOffline runs, so isLoggedIn reports false until then. Both login
 * paths log to analyticsManager, which must be assigned first, and tag Crashlytics with the user
 * id. Logout clears memory, both stored keys and BaseSession.
 */
package com.welretra.android.shared.data

import android.content.SharedPreferences
import androidx.core.content.edit
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.models.SessionInfo
import com.welretra.android.shared.data.models.User
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

class Session(val sharedPreferences: SharedPreferences,
              private val gson: Gson,
              private val baseSession: BaseSession) {

    lateinit var analyticsManager: AnalyticsManager

    /**
     * Assigning null writes a null string, which SharedPreferences treats as removing the key, so
     * logout also drops the stored token.
     */
    var authToken: String? = null
        set(value) {
            field = value
            sharedPreferences.edit {
                putString(KEY_AUTH_TOKEN, value)
            }
        }
    var sessionInfo: SessionInfo? = null


    init {
        authToken = sharedPreferences.getString(KEY_AUTH_TOKEN, null)
        authToken?.let{
            baseSession.login(it)
        }
    }

    private fun setupUser(user: User) {
        FirebaseCrashlytics.getInstance().setUserId(user.id.toString())
    }



    fun getUser() = sessionInfo?.user

    fun isLoggedIn() = authToken != null && sessionInfo != null

    fun isReadOnly(): Boolean = sessionInfo?.features?.get("read-only") ?: false

    /**
     * Requires analyticsManager to be assigned beforehand, or the lateinit access throws.
     */
    fun login(sessionInfo: SessionInfo, method: String = "Standard") {
        this.sessionInfo = sessionInfo
        authToken = sessionInfo.authToken
        authToken?.let { baseSession.login(it) }
        analyticsManager.trackLogin(method)
        setupUser(sessionInfo.user)
    }

    /**
     * Rebuilds the session from JSON saved by persist. Returns false when nothing is stored, when
     * the JSON decodes to null, or when decoding or tracking throws.
     */
    fun loginOffline(): Boolean {
        if (!sharedPreferences.contains(KEY_SESSION_INFO))
            return false

        val sessionInfoString = sharedPreferences.getString(KEY_SESSION_INFO, "null")
        try {
            val sessionInfo = gson.fromJson(sessionInfoString, SessionInfo::class.java) ?: return false

            this.sessionInfo = sessionInfo
            val user = sessionInfo.user
            authToken = sessionInfo.authToken
            this.analyticsManager.trackLogin("Offline")

            setupUser(user)
            return true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return false
        }
    }

    fun logout() {
        authToken = null
        sessionInfo = null
        baseSession.logout()
        sharedPreferences.edit {
            remove(KEY_SESSION_INFO)
        }
    }

    fun persist() {
        val sessionInfo = sessionInfo ?: return
        sharedPreferences.edit {
            putString(KEY_SESSION_INFO, gson.toJson(sessionInfo))
        }
    }

    companion object {
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_SESSION_INFO = "session_info"
    }
}
