/*
 * Interface for a timetable screen that loads a Semester and is handed the list of semesters and
 * the current one.
 */
package com.welretra.telrozo.ui.timetable

import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.ui.view.RxLCEView

interface TimetableView : RxLCEView<Semester> {

    fun setSemesters(semesters: List<Semester>)

    fun setCurrentSemester(semester: Semester)
}
