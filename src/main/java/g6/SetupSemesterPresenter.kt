/*
 * Collects the fields of a new semester from a setup view, writes each edit into one mutable
 * Semester and reports each field's validity back to the view. bindViewInputs does nothing until a
 * view is attached, and the validity flags change only through its streams. submitSemester sends
 * that same Semester to the API once, then updates the session and analytics and passes the result
 * or error to the view. Every subscription is added to disposables.
 */
package g6

import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.network.SemesterApi
import com.welretra.telrozo.ui.setup.semester.SetupSemesterView
import app.result.errorThrowable
import app.result.mapResponse
import app.result.subscribeOnMain
import app.result.subscribeOnMainAction
import app.result.unwrapSome
import e5.BasePresenter
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import org.joda.time.LocalDate
import org.joda.time.Years

@Suppress("MemberVisibilityCanPrivate")
class SetupSemesterPresenter(
    private val semesterApi: SemesterApi,
    private val session: Session,
    private val analyticsManager: AnalyticsManager
) : BasePresenter<SetupSemesterView>() {

    // 62 marks Monday to Friday as working days
    private var semester = Semester(daysWorking = 62)
    /**
     * These flags start false and are set only by the stream side effects in bindViewInputs.
     */
    private var nameValid = false
    private var rotationValid = false
    private var dateOrderValid = false
    private var daysTaughtValid = false
    private var datesChanged = false

    fun isDatesChanged(): Boolean {
        return this.datesChanged
    }

    fun isDateOrderValid(): Boolean {
        return this.dateOrderValid
    }

    fun isDaysTaughtValid(): Boolean {
        return this.daysTaughtValid
    }

    fun isNameValid(): Boolean {
        return this.nameValid
    }

    fun isRotationValid(): Boolean {
        return this.rotationValid
    }

    fun getSemester(): Semester {
        return this.semester
    }

    fun bindViewInputs() {
        val view = view ?: return
        // Each name edit is stored before it is checked, so an empty name is kept in the semester
        // but marked invalid.
        view.nameChanges
            .doOnNext { semester.name = it }
            .map { it.isNotEmpty() }
            .doOnNext { this.setNameValid(it) }
            .subscribeOnMainAction(view::onValidChanged)
            .addTo(disposables)

        // combineLatest emits only after both dates have emitted, so datesChanged stays false
        // until then. Equal dates fail the strict start < end check. A span of one full year or
        // more fails because yearsBetween counts whole years, while a span just under a year
        // passes.
        Observable.combineLatest(
            view.startDateChanges
                .doOnNext { semester.startDate = it },
            view.endDateChanges
                .doOnNext { semester.endDate = it },
            { start: LocalDate, end: LocalDate -> start to end }
        )
            .doOnNext { this.setDatesChanged(true) }
            .map { (start, end) -> start < end && Years.yearsBetween(start, end) < Years.ONE }
            .doOnNext { this.setDateOrderValid(it) }
            .subscribeOnMainAction(view::onValidChanged)
            .addTo(disposables)

        // A rotation value is never invalid, and startWith(true) marks it valid before the user
        // picks one.
        view.rotationChanges
            .doOnNext { semester.rotation = it }
            .map { true }
            .startWith(true)
            .doOnNext { this.setRotationValid(it) }
            .subscribeOnMainAction(view::onValidChanged)
            .addTo(disposables)

        // startWith(true) accepts the default working days. A later count of zero or less marks
        // the field invalid.
        view.daysTaughtChanges
            .doOnNext { semester.daysWorking = it }
            .map { it > 0 }
            .startWith(true)
            .doOnNext { this.setDaysTaughtValid(it) }
            .subscribeOnMainAction(view::onValidChanged)
            .addTo(disposables)
    }

    fun setDatesChanged(datesChanged: Boolean) {
        this.datesChanged = datesChanged
    }

    fun setDateOrderValid(dateOrderValid: Boolean) {
        this.dateOrderValid = dateOrderValid
    }

    fun setDaysTaughtValid(daysTaughtValid: Boolean) {
        this.daysTaughtValid = daysTaughtValid
    }

    fun setNameValid(nameValid: Boolean) {
        this.nameValid = nameValid
    }

    fun setRotationValid(rotationValid: Boolean) {
        this.rotationValid = rotationValid
    }

    fun clearAuthToken() {
        this.session.authToken = null
    }

    fun submitSemester() {
        val view = view ?: return
        view.showLoading()

        // publish lets the success and error branches share one API call, which does not start
        // until connect.
        val response = semesterApi.create(semester)
            .mapResponse()
            .publish()

        // These properties are read from the local semester before the call, not from the server's
        // reply.
        val props: Map<String, Any> = mapOf(
            "id" to semester.id,
            "name" to semester.name
        )

        // On success the returned semester is added to a new copy of the session's semester list
        // before the view receives it.
        response.unwrapSome()
            .doOnNext { semester ->
                this.session.sessionInfo?.let { it.semesters = it.semesters + semester }
                this.session.sessionInfo?.chalkUserSettings?.setup = 2
                this.analyticsManager.trackEvent("semester_created", true, props)
                this.analyticsManager.trackEvent("setup_semester", true)
            }
            .subscribeOnMain(view::setData)
            .addTo(disposables)

        response.errorThrowable()
            .doOnNext {
                this.analyticsManager.trackEvent("semester_created", false, props)
                this.analyticsManager.trackEvent("setup_semester", false)
            }
            .subscribeOnMain(view::showError)
            .addTo(disposables)

        // connect runs after both branches have subscribed, so neither branch can miss the
        // response.
        response.connect().addTo(disposables)
    }
}
