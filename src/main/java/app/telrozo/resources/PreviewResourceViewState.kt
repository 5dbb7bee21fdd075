/*
 * Immutable state for a resource preview against a target lesson, covering loading, the lesson
 * plan or error, and import progress.
 */
package app.telrozo.resources

import com.welretra.telrozo.data.models.Resource
import com.welretra.telrozo.data.models.SharedLessonPlan
import com.welretra.telrozo.data.network.ResourceApi
import com.welretra.telrozo.data.parcels.SimpleLessonParcel

/**
 * By default the state starts as loading, with nothing loaded or imported yet and the import type
 * set to SHIFT.
 */
data class PreviewResourceViewState(
        val resource: Resource,
        val target: SimpleLessonParcel,
        val isLoading: Boolean = true,
        val lessonPlan: SharedLessonPlan? = null,
        val error: Throwable? = null,
        val isImporting: Boolean = false,
        val didImport: Boolean = false,
        val importType: ResourceApi.ImportRequest.ImportType = ResourceApi.ImportRequest.ImportType.SHIFT
)
