/*
 * Builds the app-wide setup: it adds four modules to the base module list, starts at the splash
 * screen, and sets up rating-prompt tracking on create. The activity lifecycle callbacks keep a
 * weak reference to whichever activity is resumed. The connectivity observer reads that reference
 * to show an offline or back-online snackbar. Because the reference is cleared on pause,
 * connection changes that arrive while no activity is resumed show no snackbar.
 */
package com.welretra.telrozo

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.core.BaseApplication
import com.welretra.android.shared.data.RatingPrompt
import com.welretra.telrozo.data.network.TelrozoApiModule
import com.welretra.telrozo.shared.data.TelrozoDataModule
import com.welretra.telrozo.ui.login.SplashActivity
import com.welretra.telrozo.ui.timetable.AnalyticsProvider
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import snackbar.Snackbars

abstract class TelrozoBaseApplication : BaseApplication(),
	Application.ActivityLifecycleCallbacks,
	AnalyticsProvider {

	/**
	 * Records that a disconnect was seen, so that exactly one back-online message follows it.
	 */
	private var wasOffline: Boolean = false

	override val modules: List<Module> = super.modules + listOf(
		app.di.appModule,
		TelrozoApiModule,
		app.di2.appModule,
		TelrozoDataModule
	)

	override val mainActivityClass: Class<*> = SplashActivity::class.java

	private val ratingPrompt: RatingPrompt by inject()

	/**
	 * Held weakly so a paused activity can still be collected; it is empty between a pause and the
	 * next resume.
	 */
	private var currentActivity = WeakReference<Activity>(null)

	override fun analyticsManager() = analyticsManager

	init {
		// Set at construction, so the companion instance exists before onCreate runs.
		instance = this
	}

	override fun onCreate() {
		super.onCreate()
		ratingPrompt.init()
		ratingPrompt.trackLaunch()
		registerActivityLifecycleCallbacks(this)

		connectivityObserver.isConnectedLiveData().observeForever { isConnected ->
			// Only notify when the connection is lost or comes back after being lost
			if (!isConnected || wasOffline) {
				wasOffline = !isConnected
				// wasOffline is already updated above, so a change with no resumed activity is
				// dropped, not deferred.
				val activity = currentActivity.get() ?: return@observeForever
				Snackbars.make(activity)
					.title(if (isConnected) R.string.label_back_online else R.string.label_offline)
					.message(if (isConnected) R.string.message_back_online else R.string.message_offline)
					.background(if (isConnected) R.drawable.shape_rectangle_success else R.drawable.shape_rectangle_fail)
					.duration(6000L)
					.show()
			}
		}
	}

	override fun onActivityPaused(activity: Activity) {
		currentActivity.clear()
	}

	override fun onActivityResumed(activity: Activity) {
		currentActivity = WeakReference(activity)
	}

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
	}

	override fun onActivityDestroyed(activity: Activity) {
	}

	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
	}

	override fun onActivityStarted(activity: Activity) {
	}

	override fun onActivityStopped(activity: Activity) {
	}

	companion object {
		lateinit var instance: TelrozoBaseApplication
	}
}
