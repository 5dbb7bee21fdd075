/*
 * Forces every bottom sheet open at full height each time it starts.
 */
package base

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that opens fully expanded, so tall content is not cut off in landscape.
 */
abstract class BottomSheetFragment : BottomSheetDialogFragment() {

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // Skipping the collapsed state makes a downward drag dismiss the sheet instead of
            // stopping at peek height.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
