/*
 * Applies the same login gate to MVP activities. A logged-out user of a login-required screen is
 * sent to the main activity with the task cleared; otherwise connectivity is observed and the
 * screen view is tracked. super.onCreate runs after the check on both paths.
 */
package app.ui.base

import android.content.Intent
import android.os.Bundle
import app.core.BaseApplication
import app.mvp.MvpActivity
import mvp.MvpPresenter
import mvp.MvpView
import app.result.observeLiveData
import com.welretra.android.shared.data.network.ConnectivityObserver
import com.welretra.android.shared.ui.OfflineEnabledView
import org.koin.android.ext.android.inject

abstract class ChalkMvpBaseActivity<V : MvpView, P : MvpPresenter> : MvpActivity<V, P>(), OfflineEnabledView {

    protected val connectivityObserver: ConnectivityObserver by inject()

    protected var ready = false
        private set
    open val loginRequired = true
    open val screenTrackingEnabled = true

    val chalkApplication get() = application as BaseApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!chalkApplication.session.isLoggedIn() && loginRequired) {
            startActivity(Intent(this, chalkApplication.mainActivityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finishAffinity()
        } else {
            ready = true
            observeLiveData(connectivityObserver.isConnectedLiveData(), ::handleNetworkChange)

            // Unlike ChalkBaseActivity, tracking sits inside the ready branch, so a screen that
            // redirected records no view.
            if (screenTrackingEnabled) {
                chalkApplication.analyticsManager.trackScreenView(this::class.java.simpleName)
            }
        }

        super.onCreate(savedInstanceState)
    }
}
