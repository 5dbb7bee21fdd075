/*
 * Edits one semester. bind copies the view's field changes into the held Semester and records
 * whether both dates were set. save checks the name, days, dates, length and overlap with the
 * other semesters, then calls create or update. save and delete each publish one API stream,
 * attach a success branch and an error branch, then connect, so both branches see the same
 * response. On success they log an analytics event, invalidate the semester's date range through
 * DayService on a coroutine, and pass the semester to the view.
 */
package com.welretra.telrozo.ui.semesters.edit

import android.content.res.Resources
import base.BasePresenter
import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.network.SemesterApi
import com.welretra.android.shared.data.exception.UserErrorException
import com.welretra.telrozo.R
import com.welretra.telrozo.shared.data.services.DayService
import app.result.errorThrowable
import app.result.filterNotErrorToNone
import app.result.subscribeOnMain
import app.result.toEpochValue
import app.result.mapResponse
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.Years

class EditSemesterPresenter(
    private val resources: Resources,
    private val semesterApi: SemesterApi,
    private val analyticsManager: AnalyticsManager,
    private val dayService: DayService
) : BasePresenter<EditSemesterView>() {
    private var semesters: List<Semester> = emptyList()
    var semester = Semester()
    private var isNew = false
    var startDateChanged = false
    var endDateChanged = false

    fun bind(semesters: List<Semester>, semester: Semester, isNew: Boolean) {
        val view = this.view ?: return

        this.semesters = semesters
        this.semester = semester
        this.isNew = isNew

        // Existing semesters already have both dates, so they count as set. A new semester needs
        // each date picked before save passes the dates check.
        if (!isNew) {
            startDateChanged = true
            endDateChanged = true
        }

        // These subscriptions write into the semester argument, which the field also holds, so
        // save sees the edits. They end when the presenter's disposables are cleared.
        view.nameChanges.subscribe { semester.name = it }.addTo(disposables)
        view.daysTaughtChanges.subscribe { semester.daysWorking = it }.addTo(disposables)
        view.rotationChanges.subscribe { semester.rotation = it }.addTo(disposables)
        view.startDateChanges.subscribe {
            semester.startDate = it
            startDateChanged = true
        }.addTo(disposables)
        view.endDateChanges.subscribe {
            semester.endDate = it
            endDateChanged = true
        }.addTo(disposables)
    }

    fun save() {
        val view = this.view ?: return

        if (semester.name.isBlank()) {
            val string = resources.getString(R.string.edit_semester_invalid_name)
            view.showError(UserErrorException(string))
            return
        }

        // Zero days is rejected only for new semesters; edited ones keep whatever value they had.
        if (semester.daysWorking == 0 && isNew) {
            val string = resources.getString(R.string.edit_semester_invalid_days)
            view.showError(UserErrorException(string))
            return
        }

        if (!startDateChanged || !endDateChanged) {
            val string = resources.getString(R.string.edit_semester_invalid_dates)
            view.showError(UserErrorException(string))
            return
        }

        // Joda counts whole years, so a span of one full year or more fails while eleven months
        // passes. An end that is not after the start also fails.
        if (semester.startDate >= semester.endDate || Years.yearsBetween(
                semester.startDate,
                semester.endDate
            ) >= Years.ONE
        ) {
            val string = resources.getString(R.string.edit_semester_invalid_time)
            view.showError(UserErrorException(string))
            return
        }

        // Check for overlaps with other saved semesters
        val overlapsOther = semesters.any {
            // Two ranges overlap when each starts before the other ends. With this semester on
            // days 10 to 40, one on days 30 to 60 overlaps; one on days 40 to 60 does not, because
            // the comparisons are strict. The id check skips this semester's own saved copy.
            it.id != semester.id &&
                    it.startDate < semester.endDate &&
                    it.endDate > semester.startDate
        }

        if (overlapsOther) {
            val string = resources.getString(R.string.edit_semester_invalid_other_time)
            view.showError(UserErrorException(string))
            return
        }

        val req = if (isNew) semesterApi.create(semester).mapResponse() else semesterApi.update(
            semester.id, semester.toUpdate()
        ).mapResponse()

        // publish shares one request between the two branches below, and nothing is sent until
        // connect.
        val result = req.publish()

        val eventName = if (isNew) "semester_created" else "semester_edited"
        val properties = mapOf(
            "id" to semester.id,
            "name" to semester.name
        )

        result
            .filter { it !is DataResult.Error }
            .doOnNext {
                analyticsManager.trackEvent(eventName, true, properties)

                // For a new semester the returned data replaces the local copy, so invalidation
                // and the view use the saved version.
                if (it is DataResult.Some) {
                    if (isNew) {
                        semester = it.data as Semester
                    }
                }

                // The coroutine runs outside the disposables, so disposing the presenter does not
                // cancel the invalidation.
                GlobalScope.launch {
                    dayService.invalidate(
                        semester.startDate.toEpochValue(),
                        semester.endDate.toEpochValue()
                    )
                }
            }
            .map { semester }
            .subscribeOnMain { view.complete(it) }
            .addTo(disposables)

        result
            .filter { it is DataResult.Error }
            .map { (it as DataResult.Error).throwable }
            .doOnNext { analyticsManager.trackEvent(eventName, false, properties) }
            .subscribeOnMain(view::showError)
            .addTo(disposables)

        // Connecting only after both branches subscribe ensures neither one misses the response.
        result.connect().addTo(disposables)
    }

    fun delete() {
        val view = this.view ?: return

        // The deleting state is shown before the request; complete or showError from the branches
        // below ends it.
        view.showDeleting()

        val result = semesterApi.destroy(semester.id).mapResponse().publish()

        val eventName = "semester_deleted"
        val properties = mapOf(
            "id" to semester.id,
            "name" to semester.name
        )

        result
            .filterNotErrorToNone()
            .doOnNext {
                analyticsManager.trackEvent(eventName, true, properties)

                // The deleted semester's days are invalidated the same way as after save.
                GlobalScope.launch {
                    dayService.invalidate(
                        semester.startDate.toEpochValue(),
                        semester.endDate.toEpochValue()
                    )
                }
            }
            .map { semester }
            .subscribeOnMain { view.complete(it, true) }
            .addTo(disposables)

        result.errorThrowable()
            .doOnNext { analyticsManager.trackEvent(eventName, false, properties) }
            .subscribeOnMain(view::showError)
            .addTo(disposables)

        result.connect().addTo(disposables)
    }
}
