/*
 * Presenter for a single day of the planner that sends user actions to DayService and
 * LessonPlanService and reports the results to the attached DayView. Each changing action shows
 * loading, calls the service inside rxObservable, resets the view on success and shows the error
 * on failure. Every subscription is added to the disposables inherited from BasePresenter. Off-day
 * creation and lesson-plan shifts share one upstream through a connectable observable. This lets
 * the success, failure and analytics branches all subscribe while the service call is subscribed
 * only once.
 */
package com.welretra.telrozo.ui.planner.day

import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.telrozo.shared.data.models.LessonPlan
import com.welretra.telrozo.shared.data.models.OffDay
import com.welretra.telrozo.shared.data.services.DayService
import com.welretra.telrozo.shared.data.services.LessonPlanService
import app.result.bindLcenView
import app.result.doOnNextMainAction
import app.result.errorThrowable
import app.result.filterNotErrorToNone
import app.result.subscribeOnMain
import app.result.subscribeOnMainAction
import app.result.toEpochValue
import app.result.unwrapSome
import app.rx.rxObservable
import app.presenter.BasePresenter
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import org.joda.time.LocalDate

class DayPresenter(
    private val dayService: DayService,
    private val lessonPlanService: LessonPlanService,
    private val analyticsManager: AnalyticsManager,
) : BasePresenter<DayView>() {
    fun rotateDay(date: LocalDate, rotation: Int) {
        // With no view attached the method returns at once, so nothing is loaded, called or
        // tracked.
        val view = view ?: return
        view.showLoading()

        rxObservable { dayService.updateDayRotation(date.toEpochValue(), rotation) }
            .doOnNextMainAction(view::resetAll)
            .errorThrowable()
            .subscribeOnMain(view::showError).addTo(disposables)
    }

    fun deleteOffDay(offDay: OffDay) {
        val view = view ?: return
        view.showLoading()

        rxObservable { dayService.destroyOffDay(offDay.id) }
            .doOnNextMainAction(view::resetAll)
            .errorThrowable()
            .subscribeOnMain(view::showError).addTo(disposables)
    }

    fun showDay(date: LocalDate, refresh: Boolean = false) {
        val view = view ?: return
        // The refresh flag is passed straight to DayService.show and defaults to false.
        rxObservable { dayService.show(date.toEpochValue(), refresh) }
            .bindLcenView(view).addTo(disposables)
    }

    fun createOffDay(date: LocalDate, name: String) {
        val view = view ?: return
        view.showLoading()

        val observable = rxObservable { dayService.createOffDay(date.toEpochValue(), name) }
            .doOnNextMainAction(view::resetAll)
            .replay()

        val eventProperties = mapOf("date" to date)
        // The success branch tracks the event with true and the error branch tracks it with false,
        // so each attempt records one outcome.
        observable.unwrapSome().subscribe {
                analyticsManager.trackEvent("off_day_created", true, eventProperties)
            }.addTo(disposables)

        observable
            .errorThrowable()
            .doOnNext { analyticsManager.trackEvent("off_day_created", false, eventProperties) }
            .subscribeOnMain(view::showError).addTo(disposables)

        // Connecting after both branches have subscribed starts the single shared service call.
        observable.connect().addTo(disposables)
    }

    fun shiftBackward(date: LocalDate, lessonPlan: LessonPlan) {
        val observable = rxObservable {
            lessonPlanService.shiftBackward(
                lessonPlan.sectionId,
                lessonPlan.lessonPlanNumber,
            )
        }
        shiftLessonPlan(date, observable, lessonPlan, "backward")
    }

    fun shiftForward(date: LocalDate, lessonPlan: LessonPlan) {
        val observable = rxObservable {
            lessonPlanService.shiftForward(
                lessonPlan.sectionId,
                lessonPlan.lessonPlanNumber,
            )
        }
        shiftLessonPlan(date, observable, lessonPlan, "forward")
    }

    /**
     * shiftBackward and shiftForward share this method, and direction is used only as an analytics
     * property.
     */
    private fun shiftLessonPlan(
        date: LocalDate,
        observable: Observable<DataResult<Unit>>,
        plan: LessonPlan,
        direction: String,
    ) {
        val view = view ?: return
        view.showLoading()

        // publish() keeps no past items, so every branch must subscribe before connect() at the
        // end.
        val sharedObservable = observable.publish()

        val eventProperties =
            mapOf(
                "section_id" to plan.sectionId,
                "lesson_plan_number" to plan.lessonPlanNumber,
                "direction" to direction,
            )

        sharedObservable.filterNotErrorToNone().doOnNext {
                analyticsManager.trackEvent("lesson_plan_shifted", true, eventProperties)
            }.subscribeOnMainAction(view::resetAll).addTo(disposables)

        sharedObservable.errorThrowable()
            .doOnNext {
                // On failure the day is reloaded with refresh false before the error is shown,
                // instead of resetting the view.
                showDay(date)
                analyticsManager.trackEvent("lesson_plan_shifted", false, eventProperties)
            }
            .subscribeOnMain(view::showError).addTo(disposables)

        sharedObservable.connect().addTo(disposables)
    }
}
