/*
 * Runs lesson plan copy or move requests and schedule loads for a copy/move view. A copy sends
 * each chosen period as a target, a move only the first. One shared request feeds a success chain
 * and an error chain; both log the same analytics event with its outcome, then complete the view
 * or show the error.
 */
package telrozo.copymove

import app.core.DateTimeFormats
import app.presenter.BasePresenter
import app.result.bindLceView
import app.result.errorThrowable
import app.result.filterNotErrorToNone
import app.result.mapResponse
import app.result.subscribeOnMain
import app.result.subscribeOnMainAction
import app.rx.rxObservable
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.models.Period
import com.welretra.telrozo.data.network.ScheduleApi
import com.welretra.telrozo.shared.data.models.CopyMoveTarget
import com.welretra.telrozo.shared.data.services.LessonPlanService
import com.welretra.telrozo.ui.copy_move.CopyMoveView
import io.reactivex.rxkotlin.addTo
import org.joda.time.LocalDate

class CopyMovePresenter(
    private val analyticsManager: AnalyticsManager,
    private val scheduleApi: ScheduleApi,
    private val lessonPlanService: LessonPlanService
) : BasePresenter<CopyMoveView>() {

    fun copyOrMoveLessons(isCopy: Boolean, sectionId: Long, lessonPlanNumber: Int, targets: List<Period>) {
        // Nothing happens while no view is attached.
        val copyMoveView = view ?: return
        copyMoveView.showCopyingMoving()
        // publish makes one shared source, so the service call runs once for both subscribers.
        val response = rxObservable {
            if (isCopy) {
                val copyMoveTargets = targets.map{ CopyMoveTarget(it.sectionId, it.lessonPlanNumber) }
                lessonPlanService.copy(sectionId, lessonPlanNumber, copyMoveTargets)
            } else {
                // first() throws NoSuchElementException on an empty list.
                val first = targets.first()
                val copyMoveTarget = CopyMoveTarget(first.sectionId, first.lessonPlanNumber)
                lessonPlanService.move(sectionId, lessonPlanNumber, copyMoveTarget)
            }
        }.publish()

        val eventName = if (isCopy) { "lesson_plan_copied" } else { "lesson_plan_moved" }
        // Targets are joined as sectionId-lessonPlanNumber, e.g. periods (12, 3) and (14, 1) give
        // 12-3,14-1.
        val eventParams = mapOf(
            "section_id" to sectionId,
            "lesson_plan_number" to lessonPlanNumber,
            "targets" to targets.joinToString(",") { "${it.sectionId}-${it.lessonPlanNumber}" }
        )

        response
            .filterNotErrorToNone()
            .doOnNext { analyticsManager.trackEvent(eventName, true, eventParams) }
            .subscribeOnMainAction { copyMoveView.complete() }
            .addTo(disposables)

        response.errorThrowable()
            .doOnNext { analyticsManager.trackEvent(eventName, false, eventParams) }
            .subscribeOnMain { copyMoveView.showError(it) }
            .addTo(disposables)

        // Connecting only after both chains subscribe ensures neither misses the result.
        response.connect().addTo(disposables)
    }

    fun loadSchedule(date: LocalDate) {
        val copyMoveView = view ?: return
        copyMoveView.showLoading()
        val response = scheduleApi.show(date.toString(DateTimeFormats.slashDateFormat))
        // The mapped response is bound to the view after it shows loading, and the subscription is
        // kept in disposables.
        response.mapResponse().bindLceView(copyMoveView).addTo(disposables)
    }

}
