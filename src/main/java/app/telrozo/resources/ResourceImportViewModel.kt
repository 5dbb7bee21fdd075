/*
 * Backs a screen that previews a shared resource and imports its lesson plan into one target
 * lesson. On creation it fetches the resource's lesson plan and puts either the plan or the error
 * into the view state, clearing the loading flag in both cases. Importing needs that plan to be
 * loaded first. It sends an import request and, on success, reloads the target lesson plan through
 * the service before marking the import done. Every subscription is added to disposables, so all
 * of them are tied to the view model's lifetime.
 */
package app.telrozo.resources

import app.result.mapDataResult
import app.result.mapResponse
import app.result.mapSomeOrError
import androidx.lifecycle.viewModelScope
import app.rx.rxObservable
import app.viewmodel.BaseViewModel
import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.telrozo.data.models.Resource
import com.welretra.telrozo.data.network.ResourceApi
import com.welretra.telrozo.data.network.ResourceApi.ImportRequest
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.shared.data.services.LessonPlanService
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

class ResourceImportViewModel(
    private val resource: Resource,
    private val target: SimpleLessonParcel,
    private val resourceApi: ResourceApi,
    private val lessonPlanService: LessonPlanService,
    private val analyticsManager: AnalyticsManager
) :
    BaseViewModel<PreviewResourceViewState>(initialState = PreviewResourceViewState(resource, target)) {

    init {
        resourceApi
            .show(resource.resourceType.stringType, resource.resourceId) // get lesson plan from resources
            .mapResponse()
            .mapSomeOrError(
                { state.copy(lessonPlan = it, isLoading = false) },
                { state.copy(error = it, isLoading = false) }
            )
            .subscribe(::setState)
            .addTo(disposables)
    }

    fun reset() {
        // Only the error is cleared, so a loaded plan or a finished import stays in the state.
        setState(state.copy(error = null))
    }

    fun importLessonPlan(importType: ImportRequest.ImportType) {
        // If the plan has not loaded or failed to load, the method returns silently: no request is
        // sent and no event is tracked.
        val lessonPlan = state.lessonPlan ?: return
        setState(state.copy(isImporting = true))
        resourceApi
            .import(
                ImportRequest(
                    resourceType = resource.resourceType,
                    resourceId = resource.resourceId,
                    importType = importType,
                    targets = listOf(target),
                    selected = listOf(lessonPlan)
                )
            ).mapResponse()
            .switchMap<DataResult<Any>> {
                // A failed import is passed on unchanged, and no refresh happens. Otherwise the
                // target lesson plan is fetched again in a coroutine on viewModelScope, exposed as
                // an Observable, so the import only counts as done once that fetch resolves.
                when (it) {
                    is DataResult.Error -> Observable.just(it)
                    else -> rxObservable(viewModelScope) {
                        lessonPlanService.show(
                            target.sectionId,
                            target.lessonPlanNumber,
                            true
                        )
                    }
                }
            }
            .mapDataResult(
                { state.copy(isImporting = false, didImport = true, importType = importType) },
                { state.copy(isImporting = false, error = it) }
            )
            .subscribe(::setState)
            .addTo(disposables)

        // The event is tracked right after subscribing, before any result, so it is logged even if
        // the import later fails; the import type is lowercased, so a constant FOO is sent as
        // "foo".
        analyticsManager.trackEvent(
            "imported_lesson_plan",
            "source_id" to lessonPlan.id,
            "target_section_id" to target.sectionId,
            "target_lesson_plan_number" to target.lessonPlanNumber,
            "import_type" to importType.name.lowercase()
        )
    }
}
