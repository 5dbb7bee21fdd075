/*
 * Template-list view contract that adds an applying state and a completion carrying the resulting
 * LessonPlan.
 */
package com.welretra.telrozo.ui.edit_lesson.apply_template

import com.welretra.android.shared.ui.view.RxLCEView
import com.welretra.telrozo.data.models.Template
import com.welretra.telrozo.shared.data.models.LessonPlan

interface ApplyTemplateView : RxLCEView<List<Template>> {
    fun showApplying()
    fun complete(lessonPlan: LessonPlan)
}
