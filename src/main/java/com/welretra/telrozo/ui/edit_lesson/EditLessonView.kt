/*
 * Declares the edit-lesson screen contract: it loads a LessonPlan through RxLCEView and exposes
 * user edits and actions as Observable streams, while its callbacks show saving and link progress,
 * share links, report an invalid email and finish.
 */
package com.welretra.telrozo.ui.edit_lesson

import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.models.ChalkUnit
import com.welretra.android.shared.ui.view.RxLCEView
import com.welretra.telrozo.shared.data.models.LessonPlan
import io.reactivex.Observable

interface EditLessonView: RxLCEView<LessonPlan> {
    val titleChanges: Observable<String>
    val htmlChanges: Observable<String>
    /**
     * Unit changes arrive wrapped in DataResult rather than as bare ChalkUnit values.
     */
    val unitChanges: Observable<DataResult<ChalkUnit>>
    val loadLink: Observable<Unit>
    val forceSave: Observable<Boolean>

    fun onUnitCreated(unit: ChalkUnit)
    fun showSaving()
    fun hideSaving()
    fun showLinkLoading()
    fun shareLink(link: String)
    fun showInvalidEmailError()
    fun hideKeyboard()

    fun complete(autoClose: Boolean)
}
