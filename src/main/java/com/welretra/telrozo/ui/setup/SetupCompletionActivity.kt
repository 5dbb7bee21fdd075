/*
 * Shown at the end of setup, this screen records on first creation that the Android walkthrough is
 * done, by setting androidWalkthrough on the session's user settings, sending it through
 * settingsApi and logging an analytics event. Any update error is reported through AppDialogs
 * against the content view. The action button opens a Twitter URL from resources after logging a
 * share event, and the toolbar's home button closes the screen.
 */
package com.welretra.telrozo.ui.setup

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import base.BaseActivity
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.telrozo.R
import com.welretra.telrozo.data.network.TelrozoSettingsApi
import app.binding.DetailScreenBinding
import extensions.applyNetworkTransform
import extensions.applyUiTransform
import com.welretra.android.design.extensions.isSmallDevice
import app.result.AppDialogs
import org.koin.android.ext.android.inject

class SetupCompletionActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { DetailScreenBinding.inflate(layoutInflater) }

    private val settingsApi: TelrozoSettingsApi by inject()
    private val session: Session by inject()
    private val analyticsManager: AnalyticsManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Portrait is forced only on small devices, and any exception from setting the orientation
        // is swallowed so the layout still loads.
        if (isSmallDevice) {
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (_: Exception) {
                /* ignore failure */
            }
        }

        setContentView(binding.root)
        AppDialogs.applyLargeDeviceLayout(this)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.actionButton.setOnClickListener { shareToTwitter(activity = this) }

        // A null savedInstanceState means first creation, so a recreation such as rotation does
        // not resend the update or log the event twice. If sessionInfo or its telrozoUserSettings
        // is null, nothing is sent or tracked.
        if (savedInstanceState == null) {
            session.sessionInfo?.telrozoUserSettings?.let { userSettings ->
                userSettings.androidWalkthrough = true
                // The success callback is empty, and failures are only shown to the user, with no
                // retry.
                settingsApi.update(userSettings)
                    .applyNetworkTransform()
                    .applyUiTransform()
                    .subscribe({ }, { error ->
                        AppDialogs.showError(this, error, binding.content)
                    })

                analyticsManager.trackEvent("walkthrough_completed")
            }
        }
    }

    /**
     * The share event is logged before the view intent is started, so it is counted even if no app
     * handles the URL.
     */
    private fun shareToTwitter(activity: BaseActivity) {
        analyticsManager.trackShare("walkthrough_complete", "Twitter")

        val tweetUri = activity.getString(R.string.twitter_url)
        val urlIntent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(tweetUri) }
        activity.startActivity(urlIntent)
    }

    /**
     * Home closes this screen with finish rather than using parent navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
