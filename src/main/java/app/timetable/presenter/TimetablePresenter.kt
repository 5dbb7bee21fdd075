/*
 * Drives a timetable view from the session's semester list and two network APIs, keeping the
 * chosen semester in `currentSemester`. `bindSemesters` or `selectSemester` fill the list first.
 * `loadTimetable` fetches that semester's timetable and replaces the held semester with the
 * server's copy. `changeRotation` edits the held semester, redraws it and saves it through
 * `saveSemesterUpdate`. Every public action returns early when no view is attached, and most also
 * need a current semester. Subscriptions are collected in `disposables`.
 */
package app.timetable.presenter

import app.base.presenter.BasePresenter
import app.result.errorThrowable
import app.result.mapResponse
import app.result.onNotError
import app.result.subscribeOnMain
import app.result.toEpochValue
import app.result.unwrapSome
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.network.SemesterApi
import com.welretra.telrozo.data.network.ScheduleApi
import com.welretra.telrozo.shared.data.services.DayService
import com.welretra.telrozo.ui.timetable.TimetableView
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimetablePresenter(
    private val session: Session,
    private val scheduleApi: ScheduleApi,
    private val semesterApi: SemesterApi,
    private val dayService: DayService
): BasePresenter<TimetableView>() {

    /**
     * Assigned only by `bindSemesters` and `selectSemester`, so reading it before either runs
     * throws.
     */
    lateinit var semesters: List<Semester>
    private var currentSemester: Semester? = null

    fun getCurrentSemester(): Semester? {
        return currentSemester
    }

    fun getSession(): Session {
        return session
    }

    fun setCurrentSemester(semester: Semester?) {
        this.currentSemester = semester
    }

    fun bindSemesters() {
        val view = this.view ?: return
        val info = this.session.sessionInfo ?: return
        this.semesters = info.semesters
        view.setSemesters(this.semesters)

        // Only the view learns the computed current semester here; `currentSemester` is left
        // unchanged.
        val current = Semester.currentSemester(this.semesters)
        if (current != null) {
            view.setCurrentSemester(current)
        }
    }

    fun loadTimetable() {
        val view = this.view ?: return
        val semester = this.currentSemester ?: return

        view.showLoading()

        // `publish` shares one request between the data and error subscribers below.
        val result = this.scheduleApi.indexTimetable(semester.id).mapResponse().publish()
        result.unwrapSome().map { data -> data.semester }.doOnNext { this.setCurrentSemester(it) }.subscribeOnMain(view::setData).addTo(this.disposables)
        result.errorThrowable().subscribeOnMain(view::showError).addTo(this.disposables)
        // Connecting after both subscriptions means neither misses the single response.
        result.connect().addTo(this.disposables)
    }

    fun selectSemester(semester: Semester?) {
        val view = this.view ?: return
        val info = this.session.sessionInfo ?: return
        this.semesters = info.semesters
        view.setSemesters(this.semesters)

        this.currentSemester = semester
        if (semester != null) {
            view.setCurrentSemester(semester)
            view.setData(semester)
        }
    }

    fun saveSemesterUpdate() {
        val view = this.view ?: return
        val semester = this.currentSemester ?: return

        // With rotation 0 and 5 days a week this gives (0+1)*5 = 5; with rotation -1 it gives 2*5
        // = 10; a positive rotation of 3 stays 3.
        var rotationAmount = if (semester.rotation <= 0) (-semester.rotation + 1) * semester.daysWorkedPerWeek else semester.rotation
        val update = semester.toUpdate()
        // For example, 7 schedules with rotationAmount 5 are cut to the first 5.
        if (update.schedules.size > rotationAmount && rotationAmount > 0) {
            update.schedules = update.schedules.subList(0, rotationAmount)
        }

        this.semesterApi.update(semester.id, update).mapResponse().onNotError {
            // Runs only after a non-error response, and it is not tied to `disposables`.
            GlobalScope.launch {
                dayService.invalidate(semester.startDate.toEpochValue(), semester.endDate.toEpochValue())
            }
        }.errorThrowable().subscribeOnMain(view::showError).addTo(this.disposables)
    }

    fun changeRotation(option: Int) {
        val view = this.view ?: return
        val semester = this.currentSemester ?: return

        // This mutates the shared Semester object in place, before the save.
        semester.rotation = option
        view.setData(semester)
        this.saveSemesterUpdate()
    }
}
