/*
 * Loads a template from the server and, for templates whose ownerType is "User", autosaves name
 * and content edits made in the view. observeEdits must be called while a view is attached; it
 * seeds template, starts the remote load unless one has completed, then merges the view's edit
 * streams into debounced update requests. Both pipelines are published so one request feeds the
 * success and error subscribers, and every subscription goes into disposables.
 */
package app.templateedit

import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.telrozo.data.models.Template
import com.welretra.telrozo.data.network.TemplateApi
import com.welretra.telrozo.shared.data.services.DayService
import com.welretra.telrozo.ui.templates.edit.EditTemplateView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import presenter.BasePresenter
import app.result.doOnNextMain
import app.result.doOnNextMainAction
import app.result.errorThrowable
import app.result.mapResponse
import app.result.subscribeOnMain
import app.result.subscribeOnMainAction
import app.result.unwrapSome

class TemplateEditPresenter(
    private val analyticsManager: AnalyticsManager,
    private val templateApi: TemplateApi,
    private val dayService: DayService) : BasePresenter<EditTemplateView>()
{
    lateinit var template: Template
    /**
     * Set only after a successful load, so a later observeEdits call fetches again until one
     * succeeds.
     */
    var loaded = false

    private fun subscribeTemplate()
    {
        val view = this.view ?: return

        val remoteTemplate = templateApi
            .show(template.id)
            .mapResponse()
            .publish()

        val getRemoteTemplate = remoteTemplate
            .unwrapSome()
            .doOnNext {
                this.template = it
                this.loaded = true
            }

        getRemoteTemplate.subscribeOnMainAction(view::onTemplateLoadCompleted).addTo(disposables)
        remoteTemplate.errorThrowable().subscribeOnMain(view::showError).addTo(disposables)

        // Connecting last means both subscribers are attached before the request starts, so
        // neither the result nor the error is missed.
        remoteTemplate.connect().addTo(disposables)
    }

    fun observeEdits(template: Template)
    {
        val view = this.view ?: return

        this.template = template

        if(!loaded) subscribeTemplate()

        // Templates with any other ownerType are loaded but their edits are never saved.
        if(template.ownerType != "User") return

        // Edits go to this.template, which the remote load replaces, so attach and saved state see them.
        val nameStream = view
            .nameChanges
            .map(UntitledNameMapper)
            .filter { it != this.template.name }
            .doOnNext { this.template.name = it }

        val contentStream = view
            .htmlChanges
            .filter { it != this.template.content }
            .doOnNext { this.template.content = it }

        // Each edit updates the view at once, but a save fires only after 500 ms without edits, so
        // typing "abc" quickly sends one update. flatMap lets overlapping saves run concurrently.
        val getEdits = Observable
            .merge(nameStream, contentStream)
            .doOnNextMain { view.setData(this.template) }
            .debounce(500, TimeUnit.MILLISECONDS)
            .doOnNextMainAction(view::showSaving)
            .flatMap { templateApi.update(this.template.id, this.template) }
            .doOnNextMainAction(view::hideSaving)
            .mapResponse()
            .publish()

        val eventProperties = mapOf("id" to template.id)

        getEdits
            .unwrapSome()
            .subscribe {
                analyticsManager.trackEvent("template_edited", true, eventProperties)

                // Invalidation runs in a GlobalScope coroutine, so the subscriber does not wait
                // for it.
                GlobalScope.launch {
                    dayService.invalidate()
                }
            }
            .addTo(disposables)

        getEdits
            .errorThrowable()
            .doOnNext { analyticsManager.trackEvent("template_edited", false, eventProperties) }
            .subscribeOnMain(view::showError)
            .addTo(disposables)

        getEdits.connect().addTo(disposables)
    }
}
