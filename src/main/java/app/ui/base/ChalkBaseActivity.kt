/*
 * Gates an AppCompat screen on login. When login is required and the session is not logged in, it
 * opens the application's main activity in a fresh task and finishes; otherwise it marks itself
 * ready and passes connectivity changes to handleNetworkChange. Edge-to-edge drawing and
 * screen-view tracking happen on both paths.
 */
package app.ui.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import app.core.BaseApplication
import app.result.observeLiveData
import com.welretra.android.shared.data.network.ConnectivityObserver
import com.welretra.android.shared.ui.OfflineEnabledView
import org.koin.android.ext.android.inject

abstract class ChalkBaseActivity : AppCompatActivity(), OfflineEnabledView {

    protected val connectivityObserver: ConnectivityObserver by inject()

    /**
     * Set only in onCreate and only on the path that did not redirect, so subclasses can read it
     * to skip work after a redirect to login.
     */
    protected var ready = false
        private set
    open val loginRequired = true
    open val screenTrackingEnabled = true

    val chalkApplication get() = application as BaseApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (!chalkApplication.session.isLoggedIn() && loginRequired) {
            startActivity(Intent(this, chalkApplication.mainActivityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finishAffinity()
        } else {
            ready = true
            observeLiveData(connectivityObserver.isConnectedLiveData(), ::handleNetworkChange)
        }

        super.onCreate(savedInstanceState)

        if (screenTrackingEnabled) {
            chalkApplication.analyticsManager.trackScreenView(this::class.java.simpleName)
        }
    }
}
