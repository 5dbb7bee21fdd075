/*
 * Starts the unit lookup once, at construction, and exposes the single result as LiveData, which
 * also replays the last posted value to later observers.
 */
package units

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.models.ChalkUnit
import com.welretra.android.shared.data.services.UnitService

/**
 * Loads the units of one subject for the unit picker. Despite its name, [unitId] is the id of the
 * subject whose units are listed (UnitPickerSheet passes its subjectId).
 */
class UnitIdParam(private val unitId: Long, private val unitService: UnitService) : ViewModel() {

    private val units = MutableLiveData<DataResult<List<ChalkUnit>>>()

    /**
     * Runs once per ViewModel instance, so a configuration change reuses the result instead of
     * querying again.
     */
    init {
        // The service calls back on a background dispatcher, so values are posted.
        unitService.findBySubjectId(
            unitId,
            success = { units.postValue(DataResult.Some(it)) },
            failure = { units.postValue(DataResult.Error(it)) }
        )
    }

    fun get(): LiveData<DataResult<List<ChalkUnit>>> = units
}
