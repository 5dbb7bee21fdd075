/*
 * Turns each send-magic-link click from the view into a login-email request, logging an analytics
 * event and showing loading first. It then splits the shared result into success and error
 * handlers. Both subscriptions and the connection are added to disposables, and connect runs only
 * after both handlers attach.
 */
package app.login.magiclink

import app.base.BasePresenter
import app.result.doOnNextMainAction
import app.result.errorThrowable
import app.result.filterNotErrorToNone
import app.result.mapResponse
import app.result.subscribeOnMain
import app.result.subscribeOnMainAction
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.network.LoginApi
import com.welretra.android.shared.ui.login.magiclink.MagicLinkOptionView
import io.reactivex.rxkotlin.addTo

class MagicLinkPresenter(private val loginApi: LoginApi,
                         val analyticsManager: AnalyticsManager) : BasePresenter<MagicLinkOptionView>() {

    fun requestMagicLink(email: String) {
        // Returns silently when no view is attached.
        val view = view ?: return

        // The email is captured once here, so every later click re-sends this same address.
        val result = view.sendMagicLinkClicks
                .doOnNext { analyticsManager.trackEvent("request_magic_link_button_clicked") }
                .doOnNextMainAction(view::showLoading)
                .flatMap { loginApi.requestLoginEmail(email) }
                .mapResponse()
                /**
                 * [.publish] shares one upstream between the success and error
                 * subscriptions below, so the login email is requested only once
                 * per click instead of once per subscriber.
                 */
                .publish()

        result.filterNotErrorToNone()
                .subscribeOnMainAction(view::showSuccess)
                .addTo(disposables)

        result.errorThrowable()
                .subscribeOnMain(view::showError)
                .addTo(disposables)

        // Connecting last means neither branch misses a result.
        result.connect()
                .addTo(disposables)
    }



}
