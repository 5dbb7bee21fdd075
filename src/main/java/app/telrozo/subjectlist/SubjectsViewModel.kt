/*
 * Keeps the subject list screen's state for one selected semester and turns user actions into
 * SubjectService calls, folding each result back into an immutable SubjectListState. Each action
 * runs in viewModelScope and wraps the service call in runCatching. A success replaces, appends or
 * drops the subject with a matching id, and a failure stores the error in state until clearError
 * resets it. Several actions also log an analytics event, and edits and section deletions ask
 * DayService to invalidate the selected semester's date range.
 */
package app.telrozo.subjectlist

import androidx.lifecycle.viewModelScope
import app.result.toEpochValue
import app.viewmodel.BaseViewModel
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.analytics.trackEvent
import com.welretra.android.shared.data.models.NewSection
import com.welretra.android.shared.data.models.NewStandardGroupInstance
import com.welretra.android.shared.data.models.NewSubject
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.services.SubjectService
import com.welretra.telrozo.shared.data.services.DayService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The session is read only while constructing, for the initial semester list and the automatic
 * selection in init, and is not kept as a field.
 */
class SubjectsViewModel(
  private val subjectService: SubjectService,
  private val dayService: DayService,
  private val analyticsManager: AnalyticsManager,
  session: Session,
): BaseViewModel<SubjectListState>(
  initialState = SubjectListState(
    semesters = session.sessionInfo?.semesters ?: listOf(),
  ),
) {
  init {
    // If currentSemester yields null, no load starts and subjects keep their initial value.
    val selectedSemester = Semester.currentSemester(semesters = session.sessionInfo?.semesters ?: listOf())

    if (selectedSemester != null) {
      selectSemester(
        semester = selectedSemester,
      )
    }
  }

  /**
   * The service returns the updated subject, which replaces the entry with the same id; if no
   * entry matches, the list is left unchanged.
   */
  fun addStandardGroup(
    subject: NewSubject,
    standardGroupId: Long,
  ) = viewModelScope.launch {
    runCatching {
      subjectService.addStandardGroup(
        subject = subject,
        standardGroupId = standardGroupId,
      )
    }.trackEvent(
      analyticsManager = analyticsManager,
      name = "standard_group_added",
      "subject_id" to subject.id,
      "standard_group_id" to standardGroupId,
    ).fold(
      onSuccess = { newSubject ->
        state = state.copy(
          subjects = state.subjects.map { existingSubject ->
            if (existingSubject.id == newSubject.id) {
              newSubject
            } else {
              existingSubject
            }
          },
        )
      },
      onFailure = { error ->
        state = state.copy(
          error = error,
        )
      },
    )
  }

  fun createSubject(
    isTeaching: Boolean,
  ) = viewModelScope.launch {
    // With no semester selected, this returns before creating, tracking or touching state.
    val selectedSemester = state.selectedSemester ?: return@launch
    // Defaults depend on the flag: isTeaching false gives the name "New Non-Teaching Block" and
    // the event type "non-teaching".
    val newSubject = NewSubject(
      name = if (isTeaching) "New Class" else "New Non-Teaching Block",
      color = "4290E7",
      isTeaching = isTeaching,
      semesterId = selectedSemester.id,
    )

    // On success, the subject the service returns is appended to the end of the list.
    runCatching {
      subjectService.create(
        subject = newSubject,
      )
    }.trackEvent(
      analyticsManager = analyticsManager,
      name = "subject_created",
      "semester_id" to selectedSemester.id,
      "name" to newSubject.name,
      "type" to if (isTeaching) "teaching" else "non-teaching",
    ).fold(
      onSuccess = { subject ->
        state = state.copy(
          subjects = state.subjects + subject,
        )
      },
      onFailure = { error ->
        state = state.copy(
          error = error,
        )
      },
    )
  }

  /**
   * The event name is chosen from the section count before deletion. Two sections log
   * "section_deleted" and one logs "subject_deleted". On success the selected semester's day range
   * is invalidated, with null bounds if no semester is selected.
   */
  fun deleteSection(
    subject: NewSubject,
    section: NewSection,
  ) = viewModelScope.launch {
    runCatching {
      subjectService.deleteSection(
        subject = subject,
        section = section,
      )
    }.trackEvent(
      analyticsManager = analyticsManager,
      name = if (subject.sections.count() > 1) "section_deleted" else "subject_deleted",
      "subject_id" to subject.id,
      "section_id" to section.id,
    ).fold(
      onSuccess = { success ->
        // A null result means the whole subject is gone
        val newSubjects = if (success == null) {
          // The whole subject is removed by the id of the argument, because the service returned
          // no subject to match on.
          state.subjects.filterNot { existingSubject -> existingSubject.id == subject.id }
        } else {
          // Otherwise the returned subject replaces its old entry by id, keeping the remaining
          // sections.
          state.subjects.map { existingSubject ->
            if (existingSubject.id == success.id) {
              success
            } else {
              existingSubject
            }
          }
        }

        state = state.copy(
          subjects = newSubjects,
        )

        dayService.invalidate(
          start = state.selectedSemester?.startDate?.toEpochValue(),
          end = state.selectedSemester?.endDate?.toEpochValue(),
        )
      },
      onFailure = { error ->
        state = state.copy(
          error = error,
        )
      },
    )
  }

  /**
   * Only the error is cleared; subjects and loading state are kept.
   */
  fun clearError() {
    state = state.copy(error = null)
  }

  /**
   * Like addStandardGroup, the returned subject replaces the entry with its id.
   */
  fun removeStandardGroup(
    subject: NewSubject,
    standardGroupInstance: NewStandardGroupInstance,
  ) = viewModelScope.launch {
    runCatching {
      subjectService.removeStandardGroup(
        subject = subject,
        standardGroupInstance = standardGroupInstance,
      )
    }.trackEvent(
      analyticsManager = analyticsManager,
      name = "standard_group_removed_from_subject",
      "id" to standardGroupInstance.id,
      "subject_id" to subject.id,
    ).fold(
      onSuccess = { newSubject ->
        state = state.copy(
          subjects = state.subjects.map { existingSubject ->
            if (existingSubject.id == newSubject.id) {
              newSubject
            } else {
              existingSubject
            }
          },
        )
      },
      onFailure = { error ->
        state = state.copy(
          error = error,
        )
      },
    )
  }

  fun selectSemester(
    semester: Semester,
  ) {
    // Choosing the semester that is already selected does nothing, so no reload happens and the
    // list is not cleared.
    if (semester.id == state.selectedSemester?.id) return

    // The old semester's subjects are cleared at once so they never show under the new selection
    // while loading.
    state = state.copy(
      isLoading = true,
      selectedSemester = semester,
      subjects = listOf(),
    )

    viewModelScope.launch {
      // Both outcomes are dropped if the selection changed meanwhile. For example, if A is
      // selected and then B before A's index returns, A's result is ignored and only B's result
      // updates the state.
      runCatching {
        subjectService.index(
          semesterId = semester.id,
        )
      }.fold(
        onSuccess = {
          if (state.selectedSemester?.id != semester.id) return@fold
          state = state.copy(
            isLoading = false,
            subjects = it,
          )
        },
        onFailure = { error ->
          if (state.selectedSemester?.id != semester.id) return@fold
          state = state.copy(
            isLoading = false,
            error = error,
          )
        },
      )
    }
  }

  /**
   * Unlike the other actions, no analytics event is logged here; on success the subject is
   * replaced by id and the semester's day range is invalidated.
   */
  fun updateSubject(subject: NewSubject) = viewModelScope.launch {
    runCatching {
      subjectService.update(
        subject = subject,
      )
    }.fold(
      onSuccess = { newSubject ->
        val newSubjects = state.subjects.map { existingSubject ->
          if (existingSubject.id == newSubject.id) {
            newSubject
          } else {
            existingSubject
          }
        }

        state = state.copy(
          subjects = newSubjects,
        )

        dayService.invalidate(
          start = state.selectedSemester?.startDate?.toEpochValue(),
          end = state.selectedSemester?.endDate?.toEpochValue(),
        )
      },
      onFailure = { error ->
        state = state.copy(
          error = error,
        )
      },
    )
  }

  /**
   * Two events are logged before the update is sent, whatever the update's outcome.
   */
  fun editSection(
    subject: NewSubject,
    section: NewSection,
  ) {
    analyticsManager.trackEvent(
      name = "subject_edited",
      "id" to subject.id,
    )

    analyticsManager.trackEvent(
      name = "section_edited",
      "id" to section.id,
    )

    // A single-section subject takes the section's color; with two or more sections it keeps its
    // own color.
    updateSubject(
      subject = subject.copy(
        color = if (subject.sections.count() > 1) subject.color else section.color,
        sections = subject.sections.map {
          // The edited section replaces the one with the same id; if none matches, the sections
          // are sent unchanged.
          if (it.id == section.id) {
            section
          } else {
            it
          }
        },
      ),
    )
  }
}
