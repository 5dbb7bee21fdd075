/*
 * Backs a schedule-editing screen for one date fixed at construction. On creation it finds the
 * session semester that contains that date. It then fetches that day's periods and the semester's
 * sections at the same time, converts them to the older model shapes and publishes them as a
 * single Semester. As the user edits, the screen swaps in the changed semester through
 * setSemester. saveSchedule converts the last schedule's periods back and creates them for the
 * same date. Every change goes through setState with copy, so each call alters only the flags it
 * names.
 */
package editschedule

import androidx.lifecycle.viewModelScope

import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.models.NewSection
import com.welretra.android.shared.data.models.Schedule
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.services.SectionService
import com.welretra.telrozo.data.mappers.mapToNew
import com.welretra.telrozo.data.mappers.mapToOld
import com.welretra.telrozo.shared.data.models.Period
import com.welretra.telrozo.shared.data.services.ScheduleService

import base.BaseViewModel

import app.result.toLocalDate
import com.soywiz.klock.DateTime

import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class EditScheduleViewModel internal constructor(
    private val session: Session,
    private val scheduleService: ScheduleService,
    private val sectionService: SectionService,
    private val scheduleDate: DateTime,
) : BaseViewModel<EditScheduleViewState>(
    initialState = EditScheduleViewState()
) {
    init {
        loadSemester()
    }

    /**
     * Load current semester, in order to show the skeleton of the schedule
     */
    fun loadSemester() = viewModelScope.launch {
        setState(state.copy(
            isLoading = true,
        ))

        // scheduleDate is fixed at construction, so reloads and saves keep using the same day.
        val today = scheduleDate.toLocalDate()
        // A semester matches when today falls between its start and end dates, inclusive. The
        // first match wins, and missing session info or a missing semester list leads to the error
        // branch.
        val currentSemester = session.sessionInfo?.semesters?.firstOrNull { it.startDate <= today && today <= it.endDate }
        // supervisorScope keeps one failed fetch from cancelling its sibling or the outer launch,
        // so each failure can be caught at its await and stored as error state.
        if (currentSemester != null) supervisorScope {
            // Async load schedule and section data
            val scheduleDeferred = async { scheduleService.show(scheduleDate) }
            val sectionsDeferred = async { sectionService.index(currentSemester.id) }

            // The schedule is awaited first, so if it fails the sections result is never read and
            // only that first error reaches the state.
            val schedule: List<Period> =
                try { scheduleDeferred.await() }
                catch (e: Throwable) {
                    setState(state.copy(
                        isLoading = false,
                        error = e,
                    ))
                    return@supervisorScope
                }

            val sections: List<NewSection> =
                try { sectionsDeferred.await() }
                catch (e: Throwable) {
                    setState(state.copy(
                        isLoading = false,
                        error = e,
                    ))
                    return@supervisorScope
                }

            // Rotation is fixed at 1, and the loaded periods become the only schedule, which is
            // the one saveSchedule later reads through last().
            setState(state.copy(
                isLoading = false,
                semester = Semester(
                    rotation = 1,
                    sections = sections.map { it.mapToOld() }.toMutableList(),
                    schedules = mutableListOf(
                        // Map periods to Schedule
                        Schedule( schedule.map { it.mapToOld() }.toMutableList() )
                    )
                )
            ))
            return@supervisorScope
        } else { // no current semester in session
            setState(state.copy(
                isLoading = false,
                error = Throwable("No semester found")
            ))
        }
    }

    /**
     * Set the new Semester object
     * Any modifications were made client side until now
     */
    fun setSemester(newSemester: Semester) = setState(state.copy(
        semester = newSemester,
    ))

    /**
     * Only the error is cleared; the loading, saving and didSave flags keep their values.
     */
    fun clearError() = setState(state.copy(
        error = null,
    ))

    fun saveSchedule() = viewModelScope.launch {
        // If no semester has loaded, the call does nothing and isSaving is never set.
        state.semester?.let { semester ->
            setState(state.copy(
                isSaving = true,
            ))

            // Edit schedule is always only active schedule
            val newActiveSchedulePeriods = semester.schedules.last().periods.map { it.mapToNew() }

            try {
                // On success isSaving drops and didSave is set; on any thrown error the error is
                // stored instead and didSave keeps its previous value.
                scheduleService.create(
                    scheduleDate,
                    newActiveSchedulePeriods
                )
                setState(state.copy(
                    isSaving = false,
                    didSave = true,
                ))
                return@launch
            } catch (e: Throwable) {
                setState(state.copy(
                    isSaving = false,
                    error = e,
                ))
                return@launch
            }
        }
    }
}
