/*
 * Holds the standards screen state for one lesson and changes it only through setState copies of
 * StandardsViewState. On creation it loads the lesson's attached standard instances and the
 * subject's standard groups in two coroutines that may finish in either order. Attaching and
 * detaching change the list before the server answers and put the standard id into saving while
 * the call runs. On failure they undo the change and store the error, which clearError resets.
 */
package standards

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.welretra.android.shared.data.models.NewStandard
import com.welretra.android.shared.data.models.NewStandardInstance
import com.welretra.android.shared.data.network.ConnectivityObserver
import com.welretra.android.shared.data.services.StandardInstanceService
import com.welretra.android.shared.data.services.SubjectService
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.shared.data.services.StandardService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The lesson parcel seeds the initial state, and isLoading starts true from the state's default.
 */
class StandardsViewModel(
    simpleLesson: SimpleLessonParcel,
    private val connectivityObserver: ConnectivityObserver,
    private val standardInstanceService: StandardInstanceService,
    private val standardService: StandardService,
    private val subjectService: SubjectService
) : BaseViewModel<StandardsViewState>(
    initialState = StandardsViewState(
        simpleLesson = simpleLesson
    )
) {

    init {
        // A failed index leaves standardInstances empty and only records the error.
        viewModelScope.launch {
            runCatching {
                standardInstanceService.index(simpleLesson.id)
            }.onSuccess {
                setState {
                    copy(
                        standardInstances = it
                    )
                }
            }.onFailure {
                setState {
                    copy(
                        error = it
                    )
                }
            }
        }
        // If the device is offline, loadSubject returns early without touching isLoading, so it
        // keeps its initial true.
        loadSubject()
    }

    fun addStandard(standard: NewStandard): Job =
        viewModelScope.launch {
            // A second add of an already listed standard does nothing, and this includes one whose
            // placeholder is still waiting on the server.
            if (state.standardInstances.any { it.standardId == standard.id }) {
                return@launch
            }
            val simpleLesson = state.simpleLesson
            // Placeholder shown until the server returns the real instance
            val standardInstance = NewStandardInstance(
                id = -1,
                standardId = standard.id,
                code = standard.code,
                description = standard.description,
                standardInstanceableId = simpleLesson.id ?: -1
            )

            // The placeholder and the saving mark go into state before the network call, so the
            // screen shows the standard as attached and busy right away.
            setState {
                copy(
                    standardInstances = standardInstances + standardInstance,
                    saving = saving + standard.id
                )
            }

            runCatching {
                standardService.attach(
                    lessonId = simpleLesson.id,
                    sectionId = simpleLesson.sectionId,
                    lessonPlanNumber = simpleLesson.lessonPlanNumber,
                    standardId = standard.id
                )
            }.onSuccess {
                // List minus removes the first element equal to the placeholder, and the server's
                // instance is then appended, so it ends up last in the list.
                setState {
                    copy(
                        standardInstances = standardInstances - standardInstance + it,
                        saving = saving - standard.id
                    )
                }
            }.onFailure {
                // The placeholder is dropped and the error is recorded, which restores the list to
                // its state before the add.
                setState {
                    copy(
                        standardInstances = standardInstances - standardInstance,
                        saving = saving - standard.id,
                        error = it
                    )
                }
            }
        }

    fun removeStandard(standard: NewStandard): Job {
        // first throws NoSuchElementException to the caller when no listed instance has this
        // standardId, before any coroutine starts.
        val standardInstance = state.standardInstances.first { it.standardId == standard.id }
        return detachStandard(standardInstance)
    }

    fun detachStandard(standardInstance: NewStandardInstance): Job =
        viewModelScope.launch {
            // The match is by standardId, so an instance already removed, or one detach already in
            // progress, makes a second call a no-op.
            if (standardInstance.standardId !in state.standardInstances.map { it.standardId }) {
                return@launch
            }

            // Removed right away; put back if the server call fails
            setState {
                copy(
                    standardInstances = standardInstances - standardInstance,
                    saving = saving + standardInstance.standardId
                )
            }

            runCatching {
                // The server call uses the instance's own id, not the standard id.
                standardService.detach(standardInstance.id)
            }.onSuccess {
                setState {
                    copy(
                        saving = saving - standardInstance.standardId
                    )
                }
            }.onFailure {
                // A failed detach appends the instance again at the end of the list, not at its
                // earlier position.
                setState {
                    copy(
                        standardInstances = standardInstances + standardInstance,
                        saving = saving - standardInstance.standardId,
                        error = it
                    )
                }
            }
        }

    fun clearError() {
        setState {
            copy(
                error = null
            )
        }
    }

    fun loadSubject(): Job =
        viewModelScope.launch {
            // The groups are fetched once. Once set, they are never cleared here.
            if (state.standardGroupInstances != null) return@launch
            // isConnected may be nullable, and != true treats both null and false as offline.
            if (connectivityObserver.isConnected() != true) return@launch

            setState {
                copy(
                    isLoading = true
                )
            }

            runCatching {
                subjectService.show(state.simpleLesson.subjectId)
            }.onSuccess {
                setState {
                    copy(
                        isLoading = false,
                        standardGroupInstances = it.standardGroupInstances
                    )
                }
            }.onFailure {
                setState {
                    copy(
                        isLoading = false,
                        error = it
                    )
                }
            }
        }

}
