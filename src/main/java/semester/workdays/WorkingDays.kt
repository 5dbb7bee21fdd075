package semester.workdays

import com.welretra.android.shared.data.models.Semester
import org.joda.time.DateTimeConstants
import org.joda.time.LocalDate

object WorkingDays {
    fun nearestWorkingDayToday(semesters: List<Semester>): LocalDate? {
        val now = LocalDate.now()
        return nearestWorkingDay(now, semesters)
    }

    /**
     * Returns the Sunday that opens a week with a working day (that Sunday plus six days), not the
     * working day itself. A date outside every semester moves to the next semester's start, else
     * to the previous semester's end. Returns null when neither exists.
     */
    fun nearestWorkingDay(localDate: LocalDate, semesters: List<Semester>): LocalDate? {
        // Adjust local date to the closest past Sunday
        var date = localDate.endOfWeek()

        // Find a semester by a date
        val semester = Semester.forDate(semesters, date) ?: Semester.nextSemester(semesters, date)?.let {
            date = it.startDate.endOfWeek()
            it
        } ?: Semester.prevSemester(semesters, date)?.let {
            date = it.endDate.endOfWeek()
            it
        } ?: return null

        // Check for working days in the current week
        if ((0..6).any { semester.isWorkingDay(date.plusDays(it)) }) return date

        // Try finding nearest weeks with workdays in future and past
        return nextWorkingWeekDay(date, semesters) ?: previousWorkingWeekDay(date, semesters)
    }

    fun nextWorkingDay(localDate: LocalDate, semesters: List<Semester>): LocalDate? {
        var date = localDate

        // Stepping past a semester's end jumps to the next semester's start date, which is checked
        // rather than skipped. Returns null once no later semester exists.
        while (true) {
            var nextDate = date.plusDays(1)
            val semester = Semester.forDate(semesters, nextDate)
                ?: Semester.nextSemester(semesters, date)?.let {
                    date = it.startDate
                    nextDate = date
                    it
                }
                ?: return null

            // Check the next date
            if (semester.isWorkingDay(nextDate)) return nextDate

            // Go to next date
            date = nextDate
        }
    }

    fun previousWorkingDay(localDate: LocalDate, semesters: List<Semester>): LocalDate? {
        var date = localDate

        // A gap before a semester jumps to the previous semester's end date, which is checked
        // itself.
        while (true) {
            var nextDate = date.minusDays(1)
            val semester = Semester.forDate(semesters, nextDate) ?: Semester.prevSemester(semesters, date)?.let {
                date = it.endDate
                nextDate = date
                it
            } ?: return null

            // Check the next date
            if (semester.isWorkingDay(nextDate)) return nextDate

            // Go to next date
            date = nextDate
        }
    }

    /**
     * Moves one week at a time from a Sunday. All seven days are judged by the semester holding
     * that Sunday.
     */
    fun nextWorkingWeekDay(localDate: LocalDate, semesters: List<Semester>): LocalDate? {
        var date = localDate.endOfWeek()

        while (true) {
            var nextDate = date.plusWeeks(1)
            val semester = Semester.forDate(semesters, nextDate) ?: Semester.nextSemester(semesters, nextDate)?.let {
                date = it.startDate.endOfWeek()
                nextDate = date
                it
            } ?: return null

            // Check for working days in this week
            if ((0..6).any { semester.isWorkingDay(nextDate.plusDays(it)) }) return nextDate

            // Go to next week
            date = nextDate
        }
    }

    /**
     * Walks backwards, jumping across gaps to the previous semester's last week.
     */
    fun previousWorkingWeekDay(localDate: LocalDate, semesters: List<Semester>): LocalDate? {
        var date = localDate.endOfWeek()

        while (true) {
            var nextDate = date.minusWeeks(1)
            val semester = Semester.forDate(semesters, nextDate) ?: Semester.prevSemester(semesters, nextDate)?.let {
                date = it.endDate.endOfWeek()
                nextDate = date
                it
            } ?: return null

            // Check for working days in this week
            if ((0..6).any { semester.isWorkingDay(nextDate.plusDays(it)) }) return nextDate

            // Go to previous week
            date = nextDate
        }
    }

    /**
     * Returns the latest Sunday on or before the date. Joda weeks run Monday to Sunday, so the
     * date steps back a week first: Wednesday 10th becomes Wednesday 3rd, then Sunday 7th.
     */
    fun LocalDate.endOfWeek() = if (dayOfWeek == DateTimeConstants.SUNDAY) {
        // Sunday is kept as it is
        this
    } else {
        // Go to previous week and shift to sunday
        this.minusWeeks(1).withDayOfWeek(DateTimeConstants.SUNDAY)
    }
}
