package app.telrozo.subjectlist

import com.welretra.android.shared.data.models.NewSubject
import com.welretra.android.shared.data.models.Semester

/**
 * The UI state of SubjectsViewModel: the semesters to pick from, the selected one and its subjects.
 * error holds the last failure until clearError is called.
 */
data class SubjectListState(
  val semesters: List<Semester> = listOf(),
  val selectedSemester: Semester? = null,
  val subjects: List<NewSubject> = listOf(),
  val isLoading: Boolean = false,
  val error: Throwable? = null,
)
