/*
 * Adds single-semester remove and update callbacks to a load-content-error view whose content is a
 * semester list.
 */
package com.welretra.telrozo.ui.semesters.list

import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.ui.view.RxLCEView

interface SemesterListView : RxLCEView<List<Semester>> {
  fun onRemoveSemester(semester: Semester)

  fun onUpdateSemester(semester: Semester)
}
