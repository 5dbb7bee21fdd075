/*
 * Base application class: on creation it starts Koin with the modules list, initializes Joda-Time
 * for Android, records the current locale as a Crashlytics key and attaches the connectivity
 * observer to the process lifecycle. The lazy properties fetch shared singletons from Koin.
 * Subclasses supply the main activity class and may change the module list.
 */
package app.core

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.lifecycle.ProcessLifecycleOwner
import app.login.loginModule
import com.welretra.android.R
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.analytics.AnalyticsModule
import com.welretra.android.shared.data.network.ConnectivityObserver
import com.welretra.android.shared.data.network.ApiModule
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import java.util.Locale
import net.danlew.android.joda.JodaTimeAndroid

abstract class BaseApplication : Application() {
  
  companion object {
    lateinit var instance: BaseApplication
  }
  
  init {
    instance = this
  }
  
  /**
   * Resolved on first access and then cached; reading any of these before onCreate has run
   * startKoin fails because no Koin context exists yet.
   */
  val gson by lazy {
    getKoin().get<Gson>()
  }
  
  val analyticsManager by lazy {
    getKoin().get<AnalyticsManager>()
  }
  
  val session by lazy {
    getKoin().get<Session>()
  }
  
  val connectivityObserver by lazy {
    getKoin().get<ConnectivityObserver>()
  }
  
  abstract val mainActivityClass: Class<out Any>
  
  /**
   * Handed whole to startKoin, so an override replaces this list and must repeat any of these
   * modules it still needs.
   */
  open val modules: List<Module> = listOf(
    appModule,
    ApiModule,
    AnalyticsModule,
    loginModule,
  )
  
  /**
   * Opens the helpdesk URL, built from the api_base_url string and the session token, in an app
   * that handles ACTION_VIEW; if no such app exists, it shows a toast.
   */
  open fun sendFeedback(context: Context = this) {
    val uri = getString(R.string.api_base_url) +
      "/auth/powerschool_helpdesk.json?auth_token=" + session.authToken
    val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(uri))
    // Starting an activity from the application context needs NEW_TASK; an activity context passed
    // by the caller does not.
    if (context == this) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
      context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      Toast.makeText(context, R.string.cs_app_error_no_email_app, Toast.LENGTH_LONG).show()
    }
  }
  
  override fun onCreate() {
    super.onCreate()
    startKoin {
      androidLogger(Level.ERROR)
      androidContext(this@BaseApplication)
      modules(this@BaseApplication.modules)
    }
    JodaTimeAndroid.init(this)
    
    // Below API 24 only the deprecated single locale field exists; a null result falls back to the
    // JVM default.
    val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      resources.configuration.locales[0]
    } else {
      @Suppress("DEPRECATION")
      resources.configuration.locale
    } ?: Locale.getDefault()
    
    FirebaseCrashlytics.getInstance().setCustomKey("locale", "$locale - ${locale.displayName}")
    
    // This first read of connectivityObserver performs its Koin lookup, so it must stay after
    // startKoin.
    ProcessLifecycleOwner.get().lifecycle.addObserver(connectivityObserver)
  }
}
