/*
 * Loads a lesson plan into the view, then autosaves the user's HTML, title and unit edits three
 * seconds after the last change, or at once on a forced save. The current plan lives in
 * lessonPlan, and each accepted edit replaces it with a copy. The flags saveRequested and
 * hasPendingChanges are shared between the save streams to decide whether to run an update, skip
 * straight to completion, or complete after a save. Shifting, unit creation and private-link
 * requests each run one service call whose success and error branches are tracked in analytics.
 * Everything that reads lessonPlan needs bindPlan to have run first.
 */
package editlesson.presenter

import app.presenter.BasePresenter
import app.result.bindLceView
import app.result.doOnNextMainAction
import app.result.errorThrowable
import app.result.filterNotErrorToNone
import app.result.subscribeOnMain
import app.result.unwrapSome
import app.rx.rxObservable
import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.models.ChalkUnit
import com.welretra.android.shared.data.services.UnitService
import com.welretra.telrozo.shared.data.models.LessonPlan
import com.welretra.telrozo.shared.data.services.DayService
import com.welretra.telrozo.shared.data.services.LessonPlanService
import com.welretra.telrozo.ui.edit_lesson.EditLessonView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

class EditLessonPresenter (
  private val lessonPlanService: LessonPlanService,
  private val dayService: DayService,
  private val unitService: UnitService,
  val analyticsManager: AnalyticsManager
): BasePresenter<EditLessonView>() {
  /**
   * Passed to view.complete whenever a save or forced save finishes.
   */
  var completeAfterSave = false
  /**
   * Stays true until bindPlan runs for the first time.
   */
  var isInitialLoad = true
    private set
  lateinit var lessonPlan: LessonPlan
    private set
  /**
   * Reading this before bindPlan throws, because lessonPlan is lateinit.
   */
  val currentPlan: LessonPlan get() = lessonPlan

  /**
   * Holds the latest forceSave value; a successful update completes the view only while this is
   * true.
   */
  private var saveRequested = false
  /**
   * Set by any accepted edit and cleared when an update starts, so edits made during an update
   * queue another save.
   */
  private var hasPendingChanges = false

  /**
   * With isRefresh and an existing plan, the plan's day is reloaded first and the plan is fetched
   * again, so the result reflects the refreshed day; otherwise the first fetch, even null, is the
   * result.
   */
  fun showLessonPlan(sectionId: Long, number: Int, isRefresh: Boolean = false) {
    view?.let { view ->
      rxObservable {
        val plan = lessonPlanService.show(sectionId, number)
        if (plan != null && isRefresh) {
          // Refresh the plan's day, then load the plan again
          dayService.show(plan.scheduledDate.dateTime)
          lessonPlanService.show(sectionId, number)
        } else {
          plan
        }
      }.bindLceView(view).addTo(disposables)
    }
  }

  fun bindPlan(plan: LessonPlan) {
    view?.let { view ->
      lessonPlan = plan
      isInitialLoad = false

      // Content equal to the current contents is dropped, so it neither marks pending changes nor
      // restarts the debounce.
      val htmlChange =  view.htmlChanges
        .filter { it != lessonPlan.contents }
        .doOnNext { lessonPlan = lessonPlan.copy(contents = it) }

      // An empty title is stored as "Untitled Lesson", and an empty input is rejected when that
      // placeholder is already set. For example, with title "Math", input "" becomes "Untitled
      // Lesson"; with the placeholder already set, input "" is ignored.
      val titleChange = view.titleChanges
        .filter {
          it != lessonPlan.title &&
            (it.isNotEmpty() || lessonPlan.title != "Untitled Lesson")
        }
        .doOnNext {
          lessonPlan = lessonPlan.copy(
            title = when {
              it.isNotEmpty() -> it
              else -> "Untitled Lesson"
            }
          )
        }

      // Some replaces the unit and None clears it; any other result passes the filter and leaves
      // the plan unchanged, but still marks a pending change.
      val unitChange = view.unitChanges
        .filter {
          when (it) {
            is DataResult.Some -> lessonPlan.unit != it.data
            is DataResult.None -> lessonPlan.unit != null
            else -> true
          }
        }
        .doOnNext {
          lessonPlan = when(it) {
            is DataResult.Some -> lessonPlan.copy(unit = it.data)
            is DataResult.None -> lessonPlan.copy(unit = null)
            else -> lessonPlan
          }
        }

      // Edits are saved once no further change arrives for three seconds
      val changes = Observable.merge(htmlChange, titleChange, unitChange)
        .doOnNext { hasPendingChanges = true }
        .debounce(3, TimeUnit.SECONDS)
        .share()

      // The side effect runs once per emission before the shared value reaches both subscribers
      // below, so their filters see the updated saveRequested.
      val saves = view.forceSave
        .doOnNext { saveRequested = it }
        .share()

      // A forced save with nothing pending skips the update and completes right after hiding the
      // keyboard.
      saves
        .filter { it && !hasPendingChanges }
        .doOnNextMainAction { view.hideKeyboard() }
        .map { completeAfterSave }
        .subscribeOnMain(view::complete)
        .addTo(disposables)

      // Only the first trigger after an edit gets through; the flag is cleared before the update
      // so that later edits set it again.
      Observable.merge(changes, saves)
        .filter { hasPendingChanges }
        .doOnNext { hasPendingChanges = false }
        .doOnNextMainAction { view.showSaving() }
        .flatMap { rxObservable { lessonPlanService.update(lessonPlan) } }
        .publish()
        .run {
          // Captured once while the pipeline is set up.
          val params = mapOf(
            "section_id" to lessonPlan.sectionId,
            "lesson_plan_number" to lessonPlan.lessonPlanNumber
          )

          unwrapSome()
            .doOnNext {
              // Keeps the id returned by the update, which the private-link request depends on.
              lessonPlan = lessonPlan.copy(id = it.id)
              analyticsManager.trackEvent("lesson_plan_edited", true, params)
            }
            .doOnNextMainAction { view.hideSaving() }
            .filter { saveRequested }
            .map { completeAfterSave }
            .subscribeOnMain(view::complete)
            .addTo(disposables)

          errorThrowable()
            .doOnNext { analyticsManager.trackEvent("lesson_plan_edited", false, params) }
            .subscribeOnMain(view::showError)
            .addTo(disposables)

          // Connecting after both branches subscribe lets one update feed both success and error
          // handling.
          connect().addTo(disposables)
        }

      // createPrivateLink dereferences lessonPlan.id with !!, so the plan needs an id from loading
      // or an earlier save.
      view.loadLink.doOnNextMainAction { view.showLinkLoading() }
        .flatMap { rxObservable { lessonPlanService.createPrivateLink(lessonPlan.id!!) } }
        .publish()
        .run {
          unwrapSome()
            .doOnNext {
              analyticsManager.trackEvent(
                "lesson_plan_private_link_created",
                true,
                mapOf("id" to lessonPlan.id!!)
              )
            }
            .subscribeOnMain(view::shareLink)
            .addTo(disposables)

          errorThrowable()
            .doOnNext {
              analyticsManager.trackEvent(
                "lesson_plan_private_link_created",
                false,
                mapOf("id" to lessonPlan.id!!)
              )
            }
            .subscribeOnMain(view::showError)
            .addTo(disposables)

          connect().addTo(disposables)
        }
    }
  }

  /**
   * Uses lessonPlan's section and number, so bindPlan must have run.
   */
  fun shiftForward() {
    rxObservable { lessonPlanService.shiftForward(lessonPlan.sectionId, lessonPlan.lessonPlanNumber) }
      .handleShift("forward")
  }

  fun shiftBackward() {
    rxObservable { lessonPlanService.shiftBackward(lessonPlan.sectionId, lessonPlan.lessonPlanNumber) }
      .handleShift("backward")
  }

  /**
   * The analytics parameters come from the unit argument, not from the created result.
   */
  fun createUnit(unit: ChalkUnit) {
    view?.let { view ->
      rxObservable { unitService.create(lessonPlan.subjectId, unit) }
        .publish()
        .run {
          val params = mapOf(
            "subject_id" to unit.subjectId,
            "unit_number" to unit.number
          )

          unwrapSome()
            .doOnNext { analyticsManager.trackEvent("unit_created", true, params) }
            .subscribeOnMain(view::onUnitCreated)
            .addTo(disposables)

          errorThrowable()
            .doOnNext { analyticsManager.trackEvent("unit_created", false, params) }
            .subscribeOnMain(view::showError)
            .addTo(disposables)

          connect().addTo(disposables)
        }
    }
  }

  /**
   * Saving is shown at once. Success always completes the view with true, whatever
   * completeAfterSave is, and errors go to showError.
   */
  private fun <T : Any> Observable<DataResult<T>>.handleShift(direction: String) {
    view?.let { view ->
      view.showSaving()

      val params = mapOf(
        "section_id" to lessonPlan.sectionId,
        "lesson_plan_number" to lessonPlan.lessonPlanNumber,
        "direction" to direction
      )

      publish().run {
        filterNotErrorToNone()
          .doOnNext { analyticsManager.trackEvent("lesson_plan_shifted", true, params) }
          .map { true }
          .subscribeOnMain(view::complete)
          .addTo(disposables)

        errorThrowable()
          .doOnNext { analyticsManager.trackEvent("lesson_plan_shifted", false, params) }
          .subscribeOnMain(view::showError)
          .addTo(disposables)

        connect().addTo(disposables)
      }
    }
  }
}
