/*
 * Drives the attach-template screen by keeping the template, the session's semesters and the
 * chosen semester. updateView must run first, because it sets the lateinit template that
 * toggleSubject and saveTemplate read. loadSubjects needs currentSemester and binds the subject
 * request to the view. toggleSubject only edits template.templateInstances locally, and
 * saveTemplate later sends the whole template. Every subscription goes into disposables.
 */
package attach

import android.content.res.Resources
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.models.Subject
import com.welretra.android.shared.data.network.SubjectApi
import com.welretra.android.shared.data.exception.UserErrorException
import com.welretra.telrozo.R
import com.welretra.telrozo.data.models.Template
import com.welretra.telrozo.data.models.TemplateInstance
import com.welretra.telrozo.data.network.TemplateApi
import com.welretra.telrozo.shared.data.services.DayService
import com.welretra.telrozo.ui.templates.attach.AttachTemplateView
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import presenter.BasePresenter
import app.result.bindLceView
import app.result.errorThrowable
import app.result.mapResponse
import app.result.subscribeOnMain
import app.result.unwrapSome

class AttachTemplatePresenter(
    private val session: Session,
    private val templateApi: TemplateApi,
    private val subjectApi: SubjectApi,
    private val resources: Resources,
    private val dayService: DayService
) : BasePresenter<AttachTemplateView>() {

  lateinit var semesters: List<Semester>
  var currentSemester: Semester? = null
  lateinit var template: Template

  fun updateView(template: Template) {
    val view = view ?: return
    val sessionInfo = session.sessionInfo ?: return
    this.template = template
    semesters = sessionInfo.semesters
    view.setSemesters(semesters)
    // A semester already chosen is kept across calls. If no current semester can be found, the
    // view is not told one.
    if (currentSemester == null) {
      currentSemester = Semester.currentSemester(semesters)?.also(view::setCurrentSemester)
    } else {
      view.setCurrentSemester(currentSemester!!)
    }
  }

  fun loadSubjects() {
    val view = view ?: return
    val semester = currentSemester ?: return
    view.showLoading()
    subjectApi.index(semesterId = semester.id, templateIdData = true)
        .mapResponse()
        .bindLceView(view)
        .addTo(disposables)
  }

  fun saveTemplate() {
    val view = view ?: return
    view.showAssigning()
    // Templates owned by "User" go through update, and any other owner type goes through
    // assignShared.
    val response = if (template.ownerType == "User") {
      templateApi.update(template.id, template)
    } else {
      templateApi.assignShared(template.id, template)
    }.mapResponse().publish()
    response
        .unwrapSome()
        .doOnNext {
          // The day cache is invalidated in GlobalScope, so disposing the presenter does not
          // cancel it.
          GlobalScope.launch { dayService.invalidate() }
        }
        .subscribeOnMain { view.complete(it) }
        .addTo(disposables)
    response
        .errorThrowable()
        .subscribeOnMain { view.showError(it) }
        .addTo(disposables)
    // connect starts the request only after both subscribers are attached, so neither can miss the
    // result.
    response.connect()
        .addTo(disposables)
  }

  fun toggleSubject(subject: Subject) {
    val view = view ?: return
    var instance = template.templateInstances.find { it.subjectId == subject.id }
    // This uses the same check as the adapter's greyed-out rows, and refreshing the list redraws
    // them unchanged.
    if (subject.templateId != null && subject.templateId != template.id) {
      view.showError(
          UserErrorException(
              resources.getString(R.string.attached_to_another_template)))
      view.updateSubjects()
      return
    }
    // No template instance
    if (instance == null) {
      template.templateInstances +=
          TemplateInstance(
              subjectId = subject.id,
              templateId = template.id)
    } else {
      // newly added, remove from state
      if (instance.id == null || instance.id == 0L) {
        template.templateInstances -= instance
      // toggle destroy
      } else {
        if (instance.destroy == null) {
          instance.destroy = "true"
        } else {
          instance.destroy = null
        }
      }
    }
    view.updateSubjects()
  }
}
