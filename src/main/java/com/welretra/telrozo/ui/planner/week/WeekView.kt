/*
 * Declares the week screen's view as an RxLCEView that renders a Week.
 */
package com.welretra.telrozo.ui.planner.week

import com.welretra.android.shared.ui.view.RxLCEView
import com.welretra.telrozo.shared.data.models.Week

interface WeekView : RxLCEView<Week>
