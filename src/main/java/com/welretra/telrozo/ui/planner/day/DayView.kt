/*
 * Screen contract: an `RxLCENView` of a `Day` that can also be fully reset.
 */
package com.welretra.telrozo.ui.planner.day

import com.welretra.android.shared.ui.view.RxLCENView
import com.welretra.telrozo.shared.data.models.Day

interface DayView : RxLCENView<Day> {
    fun resetAll()
}
