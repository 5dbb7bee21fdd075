/*
 * Loads a lesson plan together with the template list for the view, keeps the loaded plan in a
 * shared field, and saves a chosen template's content through the lesson plan service.
 * loadLessonPlan or observeLesson must run before applyTemplate, which reads that field. Each call
 * publishes one service request and splits it into success and error branches, all disposed with
 * the presenter.
 */
package app.lessonplan.template

import app.base.BasePresenter
import app.result.bindLceView
import app.result.errorThrowable
import app.result.mapResponse
import app.result.subscribeOnMain
import app.result.unwrapSome
import app.rx.rxObservable
import com.welretra.telrozo.data.models.Template
import com.welretra.telrozo.data.network.TemplateApi
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.shared.data.models.LessonPlan
import com.welretra.telrozo.shared.data.services.LessonPlanService
import com.welretra.telrozo.ui.edit_lesson.apply_template.ApplyTemplateView
import io.reactivex.rxkotlin.addTo

class ApplyTemplatePresenter(
  private val templateApi: TemplateApi,
  private val lessonPlanService: LessonPlanService
) : BasePresenter<ApplyTemplateView>() {
  /**
   * Set only by the load and observe calls, so reading it before either has delivered a plan
   * throws.
   */
  lateinit var lessonPlan: LessonPlan

  fun applyTemplate(template: Template) {
    val view = view ?: return

    // A template with null content leaves the current contents unchanged.
    template.content?.let { lessonPlan = lessonPlan.copy(contents = it) }
    view.showApplying()

    rxObservable { lessonPlanService.update(lessonPlan) }
      .publish().apply {
        unwrapSome().subscribeOnMain(view::complete).addTo(disposables)
        errorThrowable().subscribeOnMain(view::showError).addTo(disposables)
        // Connecting last makes sure both branches are listening before the one shared request
        // runs.
        connect().addTo(disposables)
      }
  }

  fun loadLessonPlan(simpleLesson: SimpleLessonParcel) {
    val view = view ?: return

    view.showLoading()

    rxObservable {
      lessonPlanService.show(sectionId = simpleLesson.sectionId, lessonPlanNumber = simpleLesson.lessonPlanNumber)
    }.publish().apply {
      // The plan is stored before the template list is fetched, so a later applyTemplate starts
      // from it.
      unwrapSome()
        .doOnNext { lessonPlan = it }
        .flatMap { templateApi.index().mapResponse() }
        .bindLceView(view).addTo(disposables)
      errorThrowable()
        .subscribeOnMain(view::showError)
        .addTo(disposables)
      connect().addTo(disposables)
    }
  }

  fun observeLesson(simpleLesson: SimpleLessonParcel) {
    val view = view ?: return

    rxObservable {
      lessonPlanService.show(sectionId = simpleLesson.sectionId, lessonPlanNumber = simpleLesson.lessonPlanNumber)
    }.publish().apply {
      // Only refreshes the stored plan, with no view update on success.
      unwrapSome()
        .subscribe { lessonPlan = it }
        .addTo(disposables)
      errorThrowable()
        .subscribeOnMain(view::showError)
        .addTo(disposables)
      connect().addTo(disposables)
    }
  }
}
