/*
 * Keeps the presenter's own list of semesters, seeded from the session by loadSemesters. Each add,
 * update or remove changes that list, tells the view, then writes the list back to the session and
 * persists it. Every action does nothing when no view is attached.
 */
package app.semester.list

import app.base.BasePresenter
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.models.Semester
import com.welretra.telrozo.ui.semesters.list.SemesterListView

/**
 * Holds the semesters shown by [SemesterListView] and persists every change
 * to the session's cached copy.
 */
class SemesterListPresenter(private val session: Session) : BasePresenter<SemesterListView>() {

    var semesters: MutableList<Semester> = ArrayList()
        private set

    private fun persistSemesters() {
        // session.persist() still runs when sessionInfo is null; only the assignment is skipped.
        session.sessionInfo?.let { it.semesters = semesters }
        session.persist()
    }

    fun addSemester(semester: Semester) {
        val view = this.view ?: return

        semesters.add(semester)
        view.setData(semesters)

        persistSemesters()
    }

    fun onRemoveSemester(semester: Semester) {
        val view = this.view ?: return

        // Matching is by id, and the semester must be present, since -1 would make removeAt throw.
        val position = semesters.indexOfFirst { it.id == semester.id }
        semesters.removeAt(position)
        view.onRemoveSemester(semester)

        persistSemesters()
    }

    fun loadSemesters() {
        val view = this.view ?: return

        session.sessionInfo
                ?.semesters
                ?.let {
                    // A mutable copy of the session's list; persistSemesters writes it back
                    // after each change.
                    semesters = it.toMutableList()
                    // The view receives the session's list itself, not this copy.
                    view.setData(it)
                }
    }

    fun onUpdateSemester(updatedSemester: Semester) {
        val view = this.view ?: return

        val position = semesters.indexOfFirst { it.id == updatedSemester.id }
        semesters[position] = updatedSemester

        view.onUpdateSemester(updatedSemester)

        persistSemesters()
    }
}
