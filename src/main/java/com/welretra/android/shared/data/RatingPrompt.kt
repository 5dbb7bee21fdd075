/*
 * Stores the launch count, the first-launch time and a done flag in its own preferences file, and
 * exposes the prompt's current step as LiveData. showRateOption and showFeedbackOption move an
 * open prompt to its next step. postpone, complete and decline close it.
 */
package com.welretra.android.shared.data

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welretra.android.shared.data.analytics.AnalyticsManager

/**
 * Decides when to ask the user to rate the app. The question appears once the app was launched
 * [LAUNCHES_BEFORE_PROMPT] times over at least [DAYS_BEFORE_PROMPT] days. Postponing starts the
 * count again; rating, sending feedback or declining ends the prompt for good.
 */
class RatingPrompt(context: Context, private val analyticsManager: AnalyticsManager) {

    enum class PromptState { INITIAL, RATE, FEEDBACK, HIDE }

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Starts at HIDE, so nothing shows until trackLaunch finds the prompt due.
     */
    private val state = MutableLiveData(PromptState.HIDE)

    val promptState: LiveData<PromptState>
        get() = state

    /**
     * Records the first launch time, once.
     */
    fun init() {
        if (!preferences.contains(KEY_FIRST_LAUNCH)) {
            preferences.edit { putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()) }
        }
    }

    /**
     * Counts this launch and shows the question when it is due.
     */
    fun trackLaunch() {
        // After complete or decline, launches are no longer counted.
        if (preferences.getBoolean(KEY_DONE, false)) return
        val launches = preferences.getInt(KEY_LAUNCHES, 0) + 1
        preferences.edit { putInt(KEY_LAUNCHES, launches) }
        // With no first launch stored by init, this falls back to now, so days is 0 and the prompt
        // stays hidden.
        val firstLaunch = preferences.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
        // Counts whole days, rounded down: 71 hours gives 2, so a prompt due on the fifth launch
        // waits until hour 72.
        val days = (System.currentTimeMillis() - firstLaunch) / DAY_MILLIS
        // Example: the sixth launch four days after init gives INITIAL. The count keeps rising, so
        // every later launch shows the prompt again until it is postponed or finished.
        if (launches >= LAUNCHES_BEFORE_PROMPT && days >= DAYS_BEFORE_PROMPT) {
            state.value = PromptState.INITIAL
        }
    }

    fun showRateOption() {
        analyticsManager.trackEvent("rating_prompt_liked")
        state.value = PromptState.RATE
    }

    fun showFeedbackOption() {
        analyticsManager.trackEvent("rating_prompt_disliked")
        state.value = PromptState.FEEDBACK
    }

    /**
     * Hides the prompt and starts the launch count and the waiting days again.
     */
    fun postpone() {
        analyticsManager.trackEvent("rating_prompt_postponed")
        preferences.edit {
            putInt(KEY_LAUNCHES, 0)
            putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
        }
        state.value = PromptState.HIDE
    }

    fun complete() {
        // Records the step the prompt was on, such as RATE or FEEDBACK, before it is hidden.
        analyticsManager.trackEvent("rating_prompt_completed", "state" to (state.value ?: PromptState.HIDE).name)
        finish()
    }

    fun decline() {
        analyticsManager.trackEvent("rating_prompt_declined", "state" to (state.value ?: PromptState.HIDE).name)
        finish()
    }

    private fun finish() {
        preferences.edit { putBoolean(KEY_DONE, true) }
        state.value = PromptState.HIDE
    }

    companion object {
        private const val PREFERENCES_NAME = "rating_prompt"
        private const val KEY_FIRST_LAUNCH = "first_launch"
        private const val KEY_LAUNCHES = "launches"
        private const val KEY_DONE = "done"
        private const val LAUNCHES_BEFORE_PROMPT = 5
        private const val DAYS_BEFORE_PROMPT = 3
        private const val DAY_MILLIS = 24L * 60 * 60 * 1000
    }
}
