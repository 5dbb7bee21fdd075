/*
 * Pages `DayFragment`s by date string on top of `InfiniteDatePagerAdapter`, passing each page its
 * date and position. When the session has semesters, `dateStringAt` steps outward from the nearest
 * known date using working days. Otherwise it defers to the base class.
 */
package com.welretra.telrozo.ui.planner.day

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.core.DateTimeFormats
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.ui.adapters.InfiniteDatePagerAdapter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.joda.time.DateTime
import org.joda.time.LocalDate
import semester.workdays.WorkingDays

class DayPagerAdapter(
    fm: FragmentManager,
    callback: InfiniteDatePagerAdapter.Callback,
    private val session: Session,
) : InfiniteDatePagerAdapter(fm, DateTimeFormats.slashDateFormat, callback, 30, 1) {
    override fun createFragment(date: String, currentPosition: Int): DayFragment {
        return DayFragment().apply {
            // The fragment reads its day from "date" and its pager slot from "index".
            arguments = bundleOf("date" to date, "index" to currentPosition)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Positions whose date has not been cached yet get no title.
        return if (dates[position].isNullOrEmpty()) {
            null
        } else {
            val date = DateTime.parse(dates[position], dateFormatter)

            date.toString(DateTimeFormats.dayMonthFormat)
        }
    }

    override fun dateStringAt(position: Int): String {
        // Without session semesters, the base class computes the date.
        session.sessionInfo?.semesters?.let { semesters ->
            FirebaseCrashlytics.getInstance().log("(Day) Estimating date for position: $position (cache: $dates)")
            val midPoint = dayCount / 2
            // Positions after the midpoint walk forward in time, and the rest walk backward.
            val shift = if (position > midPoint) 1 else -1
            // Closest from middle that has cached date
            val cachedPosition = IntProgression.fromClosedRange(position - shift, midPoint, -shift)
                .firstOrNull { dates[it]?.also { dateString -> if (dateString.isEmpty()) dates[it] = dateStringAt(it) } != null } ?: midPoint
            FirebaseCrashlytics.getInstance().log("(Day) Closest cached date: $cachedPosition")

            // Fill gaps
            var prevDate = dates[cachedPosition]!!
            // This runs once per position between the cached one and the target. In the example
            // above, 15, 16 and 17 give three working-day steps past the date at 15. When the
            // position is the midpoint, the range is empty and the midpoint's own date is
            // returned.
            IntProgression.fromClosedRange(cachedPosition, position - shift, shift).forEach {
                val localDate = LocalDate.parse(prevDate, dateFormatter)
                // Search semesters, or else offset the date directly
                val nextDate = if (position > midPoint) {
                    WorkingDays.nextWorkingDay(localDate, semesters)
                } else {
                    WorkingDays.previousWorkingDay(localDate, semesters)
                }

                prevDate = if (nextDate == null) {
                    FirebaseCrashlytics.getInstance().log("(Day) Could not determine prev/next day using semesters! (i: $it, localDate: ${localDate.toString(dateFormatter)})")

                    // This fallback shifts by `step` calendar days in the walk's direction.
                    localDate.plusDays(step * shift).toString(dateFormatter)
                } else {
                    nextDate.toString(dateFormatter)
                }
            }

            // Only the result is returned; the intermediate dates are not written back to `dates`.
            return prevDate
        }

        return super.dateStringAt(position)
    }
}
