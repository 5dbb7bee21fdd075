/*
 * Declares the semester setup screen as an RxLCEView of Semester: five observable streams of field
 * edits, one per semester field, plus an onValidChanged callback.
 */
package com.welretra.telrozo.ui.setup.semester

import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.ui.view.RxLCEView
import io.reactivex.Observable
import org.joda.time.LocalDate

interface SetupSemesterView : RxLCEView<Semester> {

  val nameChanges: Observable<String>
  val rotationChanges: Observable<Int>
  val daysTaughtChanges: Observable<Int>
  val startDateChanges: Observable<LocalDate>
  val endDateChanges: Observable<LocalDate>

  fun onValidChanged()
}
