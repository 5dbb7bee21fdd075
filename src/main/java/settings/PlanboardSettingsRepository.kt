/*
 * Acts as a presenter: loadSettings and saveSettings both send their request through
 * subscribeSettings. That method splits one shared request into a success path (store in the
 * session, then setData) and an error path (showError), all held in disposables so detachView
 * cancels them.
 */
package settings

import app.base.BasePresenter
import app.result.errorThrowable
import app.result.mapResponse
import app.result.subscribeOnMain
import app.result.unwrapSome
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.models.TelrozoUserSettings
import com.welretra.telrozo.data.network.TelrozoUserSettingsApi
import com.welretra.telrozo.ui.settings.SettingsView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import retrofit2.Response

/**
 * Presenter of the settings screen: loads the user's Telrozo settings (GET telrozo/settings.json)
 * and saves changes to them (PATCH). Each reply also replaces the session's copy, so screens that
 * read sessionInfo.telrozoUserSettings see the saved values.
 */
class PlanboardSettingsRepository(
    private val api: TelrozoUserSettingsApi,
    private val session: Session,
) : BasePresenter<SettingsView>() {

    fun loadSettings() {
        // With no view attached, the call returns and nothing is sent or queued.
        val view = this.view ?: return
        view.showLoading()
        subscribeSettings(api.index(), view)
    }

    fun saveSettings(settings: TelrozoUserSettings) {
        val view = this.view ?: return
        // Saving shows no loading state; the reply still reaches the view through setData.
        subscribeSettings(api.update(settings), view)
    }

    private fun subscribeSettings(request: Observable<Response<TelrozoUserSettings>>, view: SettingsView) {
        // publish() shares the one request between the success and error subscribers; connect runs
        // last so neither misses the reply.
        val result = request.mapResponse().publish()
        // doOnNext runs before setData, so the session already holds the new settings when the
        // view gets them.
        result.unwrapSome()
            .doOnNext { storeInSession(it) }
            .subscribeOnMain(view::setData)
            .addTo(disposables)
        result.errorThrowable().subscribeOnMain(view::showError).addTo(disposables)
        result.connect().addTo(disposables)
    }

    private fun storeInSession(settings: TelrozoUserSettings) {
        // Without session info, the settings still reach the view but are neither stored nor
        // persisted.
        val info = session.sessionInfo ?: return
        info.telrozoUserSettings = settings
        session.persist()
    }
}
