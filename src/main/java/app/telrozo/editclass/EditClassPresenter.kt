/*
 * Backs a screen that creates or edits one class period inside a semester's schedules. loadClass
 * must run first: it stores the semester, period and indexes, sets defaults for a new class, and
 * subscribes to the view's section, day, start-time and end-time streams. Each stream writes into
 * the shared period, then sends the value back to the view on the main thread. While the end time
 * is untouched, the pristine flags and durationMinutes let a start-time change fill in the end
 * time. validateAndSave checks the fields, then adds the period to each chosen day or replaces it
 * in place; removeClass deletes it by index.
 */
package app.telrozo.editclass

import android.content.res.Resources
import base.BasePresenter
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.models.Period
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.exception.UserErrorException
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.timetable.edit_class.EditClassView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import org.joda.time.Minutes
import app.result.subscribeOnMain

class EditClassPresenter(
    private val resources: Resources,
    val session: Session,
    private val analyticsManager: AnalyticsManager) : BasePresenter<EditClassView>() {

    lateinit var semester: Semester

    lateinit var period: Period

    /**
     * scheduleIndex and periodIndex locate an existing period as
     * semester.schedules[scheduleIndex].periods[periodIndex]; removeClass and the edit branch of
     * saveClass depend on them.
     */
    var scheduleIndex = -1
        private set
    var periodIndex = -1
        private set
    private var singleDay = false

    var isNewClass = true
        private set

    /**
     * Holds schedule indexes; saveClass adds the same period object to the periods of each listed
     * schedule.
     */
    var daysTaught = listOf<Int>()

    /**
     * For a new class, validation needs both flags: isTimesSet comes from a start-time change and
     * isTimesLoaded from an end-time change or a derived end time.
     */
    var isTimesSet = false

    var isTimesLoaded = false

    var isStartTimePristine = true

    var isEndTimePristine = true

    /**
     * Length used to derive the end time from a new start time; it stays 60 unless loadClass or a
     * section change finds a more frequent duration.
     */
    var durationMinutes: Int = 60

    fun loadClass(
            semester: Semester,
            newClass: Boolean,
            period: Period,
            scheduleIndex: Int,
            periodIndex: Int,
            singleDay: Boolean) {
        // With no view attached, nothing is stored or subscribed, so semester and period stay
        // unset.
        val view = this.view ?: return

        this.semester = semester
        this.isNewClass = newClass
        this.period = period
        this.scheduleIndex = scheduleIndex
        this.periodIndex = periodIndex
        this.singleDay = singleDay

        if (period.sectionId > 0) {
            // If the period's section id matches no section, loadClass stops here, before any
            // defaults or stream subscriptions are set up.
            val section = semester.sections.firstOrNull { it.id == period.sectionId } ?: return
            view.setSectionName(section.prettyName)
        }

        if (newClass) {
            // When rotation is 1, day index 0 is preselected.
            if (semester.rotation == 1) {
                daysTaught = listOf(0)
                view.setDaysTaught(daysTaught.size)
            }

            // With exactly one section, the new period is assigned to it, so the user need not
            // pick one.
            if (semester.sections.size == 1) {
                val section = semester.sections[0]
                period.sectionId = section.id ?: 0
                period.prettyName = section.prettyName
                period.color = section.color
                view.setSectionName(section.prettyName)
            }

            if (!isTimesSet && !isTimesLoaded) {
                // A sectionId of 0 matches every period, so with no section chosen the duration
                // comes from the whole semester.
                val duration = findMostFrequentDurationForSection(period.sectionId)
                if (duration != null) {
                    durationMinutes = duration
                }
            }
        } else {
            view.setStartTime(period.startTime)
            view.setEndTime(period.endTime)
            isTimesSet = true
            isTimesLoaded = true
            // An existing 9:00–10:30 period gives 90, which a later start-time change will keep.
            durationMinutes = Minutes.minutesBetween(period.startTime, period.endTime).minutes
        }

        val sectionChanges = view.getSectionChanges()
                .doOnNext {
                    val sectionId = it.id
                    val sectionName = it.prettyName
                    val color = it.color

                    period.sectionId = sectionId ?: 0
                    period.prettyName = sectionName
                    period.color = color

                    // The section's usual duration replaces the current one only while neither
                    // time has been touched by the user.
                    if (isStartTimePristine && isEndTimePristine) {
                        findMostFrequentDurationForSection(sectionId)?.let {
                            durationMinutes = it
                        }
                    }

                }
                .map { it.prettyName }
        sectionChanges
                .subscribeOnMain(view::setSectionName)
                .addTo(disposables)

        val daysTaughtChanges = view.getDaysTaughtChanges()
                .doOnNext { daysTaught = it }
                .map { it.size }
        daysTaughtChanges
                .subscribeOnMain(view::setDaysTaught)
                .addTo(disposables)

        val startTimeChanges = view.getStartTimeChanges()
                .doOnNext { startTime ->
                    period.startTime = startTime

                    // changing the start time changes the default end time
                    isTimesSet = true
                    isStartTimePristine = false

                    // For example, start 9:00 with durationMinutes 50 sets the end to 9:50 and
                    // shows it, and isTimesLoaded lets validation pass without an end-time pick.
                    if (isEndTimePristine && durationMinutes > 0) {
                        period.endTime = period.startTime.plusMinutes(durationMinutes)
                        isTimesLoaded = true
                        view.setEndTime(period.endTime)
                    }
                }
        startTimeChanges
                .subscribeOnMain(view::setStartTime)
                .addTo(disposables)

        val endTimeChanges = view.getEndTimeChanges()
                .doOnNext {
                    period.endTime = it
                    isTimesLoaded = true
                    isEndTimePristine = false
                }
        endTimeChanges
                .subscribeOnMain(view::setEndTime)
                .addTo(disposables)
    }

    fun validateAndSave() {
        val view = this.view ?: return

        if (isNewClass) {
            // A sectionId of 0 means no section has been chosen.
            if (period.sectionId == 0L || !isTimesSet || !isTimesLoaded) {
                val missingFieldError = UserErrorException(resources.getString(R.string.edit_class_missing_field_error))
                view.showError(missingFieldError)
                return
            } else if (daysTaught.isEmpty()) {
                val missingDayError = UserErrorException(resources.getString(R.string.edit_class_day_details_error))
                view.showError(missingDayError)
                return
            }
        }

        // This check applies to edits too, and an end equal to the start is rejected.
        if (period.endTime.compareTo(period.startTime) <= 0) {
            val endDateError = UserErrorException(resources.getString(R.string.edit_class_missing_enddate_error))
            view.showError(endDateError)
            return
        }

        saveClass()
    }

    fun removeClass() {
        val view = this.view ?: return

        if (isNewClass) {
            // there's no period to remove
            return
        }

        analyticsManager.trackEvent("event_removed", buildEventParams())

        // Removes by the index given to loadClass, so the list must not have shifted since then.
        semester.schedules[scheduleIndex].periods.removeAt(periodIndex)
        view.complete(1)
    }

    private fun saveClass() {
        val view = this.view ?: return

        if (isNewClass) {
            analyticsManager.trackEvent("event_added", buildEventParams())

            // Each day index adds the same period object to that day's schedule, and the count
            // goes to complete; for example, three days give complete(3).
            Observable.fromIterable(daysTaught)
                    .doOnNext { semester.schedules[it].periods.add(period) }
                    .count().toObservable().map({ it.toInt() })
                    .subscribeOnMain(view::complete)
        } else {
            analyticsManager.trackEvent("event_edited", buildEventParams())

            semester.schedules[scheduleIndex].periods.set(periodIndex, period)
            view.complete(1)
        }
    }

    /**
     * Flattens every period in the semester, keeps those matching the section, groups them by
     * length in minutes and returns the length seen most often; durations 60, 60 and 90 give 60,
     * and an empty semester gives null.
     */
    private fun findMostFrequentDurationForSection(sectionId: Long?): Int? {
        val durations = semester.schedules
                .map { it.periods }
                .flatten()
                .filter { sectionId == null || sectionId == 0L || it.sectionId == sectionId }
                .groupingBy { Minutes.minutesBetween(it.startTime, it.endTime).minutes }
                .eachCount()

        return durations.maxByOrNull { it.value }?.key
    }

    /**
     * Captures the current state for analytics, including whether the user changed each time.
     */
    private fun buildEventParams(): Map<String, Any> {
        return mapOf(
                "is_single_day" to singleDay,
                "semester_id" to semester.id,
                "section_id" to period.sectionId,
                "day" to scheduleIndex,
                "index" to periodIndex,
                "is_start_time_pristine" to isStartTimePristine,
                "is_end_time_pristine" to isEndTimePristine
        )
    }

}
