/*
 * Adds state rendering on top of the login-gated activity. Once the gate passes, it observes the
 * view model's state LiveData and sends each emission through render, which passes the new and
 * previous state to onStateChanged. A redirected activity never subscribes to state.
 */
package app.ui.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.BaseApplication
import app.result.observeLiveData
import app.viewmodel.BaseViewModel
import com.welretra.android.shared.data.network.ConnectivityObserver
import com.welretra.android.shared.ui.OfflineEnabledView
import org.koin.android.ext.android.inject

abstract class ChalkVMBaseActivity<S : Any, VM : BaseViewModel<S>> : AppCompatActivity(), OfflineEnabledView {

    protected val connectivityObserver: ConnectivityObserver by inject()
    protected var ready = false
        private set
    protected open val loginRequired = true
    protected open val screenTrackingEnabled = true
    /**
     * The last state passed to onStateChanged; it is null until the first render, so that first
     * call receives a null oldState.
     */
    private var current: S? = null

    val chalkApplication get() = application as BaseApplication

    protected abstract val viewModel: VM

    open fun render(state: S) {
        // Don't render while the activity is not ready (redirected to login)
        if (loginRequired && !ready) return

        onStateChanged(state, current)
        // Stored after the callback so onStateChanged can compare against the prior state; for
        // example, states A then B produce the calls (A, null) then (B, A).
        current = state
    }

    open fun onStateChanged(state: S, oldState: S?) {
        // Stub
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!chalkApplication.session.isLoggedIn() && loginRequired) {
            startActivity(Intent(this, chalkApplication.mainActivityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finishAffinity()
        } else {
            ready = true
            observeLiveData(connectivityObserver.isConnectedLiveData(), ::handleNetworkChange)

            if (screenTrackingEnabled) {
                chalkApplication.analyticsManager.trackScreenView(this::class.java.simpleName)
            }
        }

        super.onCreate(savedInstanceState)

        // Only observe the state when the activity was not redirected to login
        if (ready) {
            observeLiveData(viewModel.stateLiveData(), ::render)
        }
    }
}
