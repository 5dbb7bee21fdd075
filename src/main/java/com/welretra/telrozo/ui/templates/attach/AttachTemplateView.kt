/*
 * Lists the calls a presenter uses to drive the template attach screen: semesters, subject
 * updates, save progress and completion.
 */
package com.welretra.telrozo.ui.templates.attach

import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.models.Subject
import com.welretra.android.shared.ui.view.RxLCEView
import com.welretra.telrozo.data.models.Template

interface AttachTemplateView : RxLCEView<List<Subject>> {

    fun setCurrentSemester(semester: Semester)

    fun setSemesters(semesters: List<Semester>)

    fun isAssigning(): Boolean

    fun showAssigning()

    fun complete(template: Template)

    fun updateSubjects()
}
