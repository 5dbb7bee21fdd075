/*
 * Orders semesters by start date, newest first, by swapping the arguments to compareValues.
 */
package app.semester.list

import com.welretra.android.shared.data.models.Semester

class SemesterStartDateComparator : Comparator<Semester> {

    override fun compare(o1: Semester, o2: Semester): Int {
        //Latest semester first
        return compareValues(o2.startDate, o1.startDate)
    }
}
