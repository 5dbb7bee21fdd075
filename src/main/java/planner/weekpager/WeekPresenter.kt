/*
 * Loads a week for display and refreshes lesson plan details within an already shown week, pushing
 * results to the attached WeekView. Each method returns early when no view is attached, and every
 * subscription is added to the presenter's disposables.
 */
package planner.weekpager

import app.result.bindLceView
import app.result.errorThrowable
import app.result.subscribeOnMain
import app.result.unwrapSome
import app.rx.rxObservable
import com.welretra.android.shared.data.date.DateFormats
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.shared.data.models.Week
import com.welretra.telrozo.shared.data.services.LessonPlanService
import com.welretra.telrozo.shared.data.services.WeekService
import com.welretra.telrozo.ui.planner.week.WeekView
import e5.BasePresenter
import io.reactivex.rxkotlin.addTo

class WeekPresenter(
    private val weekService: WeekService,
    private val lessonPlanService: LessonPlanService
) : BasePresenter<WeekView>() {
    fun loadWeekForDate(date: String) {
        val view = view ?: return
        // The date string is parsed as UTC before the week service call; loading and error states
        // are handled by bindLceView.
        val weekObservable = rxObservable {
            weekService.show(DateFormats.parseUtc(date))
        }

        weekObservable.bindLceView(view).addTo(disposables)
    }

    // When viewing an updated lesson plan *from this week*
    fun showLessonPlan(simpleLesson: SimpleLessonParcel, week: Week) {
        val view = view ?: return
        // Published so a single lesson plan request feeds both the updated-week and error
        // subscriptions.
        val lessonPlanObservable =
            rxObservable { lessonPlanService.show(simpleLesson.sectionId, simpleLesson.lessonPlanNumber) }
                .publish()

        val updatedWeekObservable = lessonPlanObservable.unwrapSome().map { lessonPlan ->
            // Update the matching lesson plan's id and title in its day
            val modifiedWeek = week.copy(days = week.days.map { day ->
                val lpIndex = day.lessonPlans.indexOfFirst {
                    // Matches by section and lesson plan number; only the first match in each day
                    // is updated, and days without one are kept as they are.
                    it.sectionId == lessonPlan.sectionId &&
                            it.lessonPlanNumber == lessonPlan.lessonPlanNumber
                }

                if (lpIndex >= 0) {
                    val modifiedLessonPlans = day.lessonPlans.toMutableList().apply {
                        this[lpIndex] = this[lpIndex].copy(id = lessonPlan.id, title = lessonPlan.title)
                    }
                    day.copy(lessonPlans = modifiedLessonPlans)
                } else day
            })
            modifiedWeek
        }

        updatedWeekObservable.subscribeOnMain(view::setData).addTo(disposables)
        lessonPlanObservable.errorThrowable().subscribeOnMain(view::showError).addTo(disposables)
        // connect runs after both subscriptions so neither misses the result or the error.
        lessonPlanObservable.connect().addTo(disposables)
    }
}
