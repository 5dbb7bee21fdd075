/*
 * Declares the contract between the semester edit screen and its presenter: five input streams the
 * view exposes, plus callbacks for delete progress, completion with the resulting semester, and
 * errors.
 */
package com.welretra.telrozo.ui.semesters.edit

import com.welretra.android.shared.data.models.Semester
import io.reactivex.Observable
import mvp.MvpView
import org.joda.time.LocalDate

interface EditSemesterView : MvpView {
    val nameChanges: Observable<String>
    val daysTaughtChanges: Observable<Int>
    val rotationChanges: Observable<Int>
    val startDateChanges: Observable<LocalDate>
    val endDateChanges: Observable<LocalDate>

    fun showDeleting()
    fun complete(semester: Semester, didDeleteSemester: Boolean = false)
    fun showError(error: Throwable)
}
