/*
 * Adds copy or move progress and completion callbacks to the list-loading view.
 */
package com.welretra.telrozo.ui.copy_move

import com.welretra.android.shared.data.models.Period
import com.welretra.android.shared.ui.view.RxLCEView

interface CopyMoveView : RxLCEView<List<Period>> {

    fun showCopyingMoving()

    fun complete()
}
