/*
 * Maps any dismiss direction to a threshold config, and can be passed directly where a lambda is
 * expected.
 */
package ui.swipe

import androidx.compose.material.DismissDirection
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

@ExperimentalMaterialApi
internal object DismissThresholds: (DismissDirection) -> ThresholdConfig {
    override fun invoke(direction: DismissDirection): ThresholdConfig {
        // The direction is ignored, so both sides dismiss past a quarter of the swipe distance.
        return FractionalThreshold(0.25f)
    }
}
