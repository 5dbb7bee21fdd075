/*
 * Contract between the edit-class screen and its presenter: the presenter pushes labels, errors
 * and completion into the view, and it reads the user's edits back as streams of section,
 * day-position and time changes, along with a dirty flag.
 */
package com.welretra.telrozo.ui.timetable.edit_class

import com.welretra.android.shared.data.models.Section
import io.reactivex.Observable
import mvp.MvpView
import org.joda.time.LocalTime

interface EditClassView : MvpView {

    fun showError(error: Throwable)

    fun complete(result: Int)

    fun setDaysTaught(count: Int)

    fun setStartTime(startTime: LocalTime)

    fun setEndTime(endTime: LocalTime)

    fun setSectionName(name: String)

    fun getDaysTaughtChanges(): Observable<List<Int>>

    fun getStartTimeChanges(): Observable<LocalTime>

    fun getEndTimeChanges(): Observable<LocalTime>

    fun getSectionChanges(): Observable<Section>

    fun isDirty(): Boolean
}
