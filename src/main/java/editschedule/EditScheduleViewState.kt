/*
 * Immutable screen state: starts loading, with no semester, no error, not saving and not saved.
 */
package editschedule

import com.welretra.android.shared.data.models.Semester

data class EditScheduleViewState(
    val isLoading: Boolean = true,
    val semester: Semester? = null,
    val error: Throwable? = null,
    val isSaving: Boolean = false,
    val didSave: Boolean = false,
)
