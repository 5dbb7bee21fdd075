/*
 * Supplies shared fragment behaviour: connectivity updates delivered only while a view exists,
 * typed access to the application, and a screen-view event on each resume.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.core.BaseApplication
import app.result.observeLiveData
import com.welretra.android.shared.data.network.ConnectivityObserver
import com.welretra.android.shared.ui.OfflineEnabledView
import org.koin.android.ext.android.inject

/**
 * Base of every fragment, typed by the application class it runs in. Network changes reach
 * [handleNetworkChange] while the fragment's view exists, and the screen is tracked each time it
 * resumes unless [isScreenTrackingEnabled] is false.
 */
abstract class ChalkBaseFragment<App : BaseApplication> : Fragment(), OfflineEnabledView {

    /**
     * Resolved from Koin on first access, not when the fragment is built.
     */
    protected val connectivityObserver: ConnectivityObserver by inject()

    open val isScreenTrackingEnabled: Boolean = true

    /**
     * Throws while the fragment is not attached to an activity.
     */
    @Suppress("UNCHECKED_CAST")
    val app: App
        get() = requireActivity().application as App

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so the observer is dropped with each view and added again
        // for the next one.
        viewLifecycleOwner.observeLiveData(connectivityObserver.isConnectedLiveData(), ::handleNetworkChange)
    }

    override fun onResume() {
        super.onResume()
        if (isScreenTrackingEnabled) {
            // Uses the runtime class, so each concrete subclass is tracked under its own simple
            // name.
            app.analyticsManager.trackScreenView(this::class.java.simpleName)
        }
    }
}
