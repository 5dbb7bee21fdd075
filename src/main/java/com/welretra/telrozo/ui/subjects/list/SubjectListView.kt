/*
 * Contract a presenter uses to drive a subject list view: semester choices, full list replacement,
 * index-based change notifications that carry the updated list, plus loading and error display.
 */
package com.welretra.telrozo.ui.subjects.list

import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.models.Subject
import mvp.MvpView

interface SubjectListView: MvpView {
    fun showLoading()
    fun setSemesters(semesters: List<Semester>)
    fun setCurrentSemester(semester: Semester)
    fun setSubjects(subjects: List<Subject>)
    fun onAddSubject(subjects: List<Subject>, index: Int)
    fun onRemoveSubject(subjects: List<Subject>, index: Int)
    fun onUpdateSubject(subjects: List<Subject>, index: Int)
    fun onSelectSubject(index: Int)
    fun showError(throwable: Throwable)
}
