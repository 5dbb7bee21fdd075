/*
 * Snapshot of the standards screen. A null standardGroupInstances means the subject is not loaded
 * yet, and saving holds the standard ids with an attach or detach in flight.
 */
package standards

import com.welretra.android.shared.data.models.NewStandardGroupInstance
import com.welretra.android.shared.data.models.NewStandardInstance
import com.welretra.telrozo.data.parcels.SimpleLessonParcel

data class StandardsViewState(
    val simpleLesson: SimpleLessonParcel,
    val isLoading: Boolean = true,
    val standardInstances: List<NewStandardInstance> = emptyList(),
    val standardGroupInstances: List<NewStandardGroupInstance>? = null,
    val saving: Set<Long /* standardId*/> = setOf(),
    val error: Throwable? = null
)
