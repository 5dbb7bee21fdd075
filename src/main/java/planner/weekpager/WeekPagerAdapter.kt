/*
 * Supplies week pages for an endless date pager, with one WeekFragment per position and titles
 * taken from cached date strings. With semesters in the session, today and each page's date follow
 * working days. dateStringAt takes the nearest cached date between the target and the middle
 * position, then steps one working week day per page towards the target. Without semesters, both
 * defer to the base adapter.
 */
package planner.weekpager

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.core.DateTimeFormats
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.ui.adapters.InfiniteDatePagerAdapter
import com.welretra.telrozo.TelrozoBaseApplication
import com.welretra.telrozo.ui.planner.week.WeekFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.joda.time.DateTime
import org.joda.time.LocalDate
import semester.workdays.WorkingDays

class WeekPagerAdapter(
        fm: FragmentManager,
        callback: InfiniteDatePagerAdapter.Callback,
        private val session: Session
) : InfiniteDatePagerAdapter(
        fm,
        DateTimeFormats.slashDateFormat,
        callback,
        16,
        7
) {

    /**
     * Uses the application-wide session, not the constructor's; with no semesters or no nearest
     * working day, the base adapter's today applies.
     */
    override val today: LocalDate
        get() {
        val semesters = TelrozoBaseApplication.instance.session.sessionInfo?.semesters
        return if (semesters != null) {
            WorkingDays.nearestWorkingDayToday(semesters) ?: super.today
        } else super.today
    }

    override fun createFragment(date: String, index: Int): WeekFragment {
        val fragment = WeekFragment()
        val arguments = bundleOf("date" to date, "index" to index)
        fragment.arguments = arguments
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Missing or empty entries get no title; others are reparsed with the adapter's formatter
        // and shown as day and month.
        return if (dates?.get(position).isNullOrEmpty()) null else {
            "Week of " + DateTime.parse(dates?.get(position), dateFormatter)
                    .toString(DateTimeFormats.dayMonthFormat)
        }
    }

    override fun dateStringAt(position: Int): String {
        val semesters = session.sessionInfo?.semesters ?: return super.dateStringAt(position)

        FirebaseCrashlytics.getInstance()
                .log("(Week) Estimating date for position: $position (cache: $dates)")

        // Check if current position is in cache
        val startPos = count / 2
        // At or below the middle, dir is -1; at exactly the middle both loops are empty and the
        // cached middle entry is returned.
        val dir = if (position > startPos) 1 else -1 // positive if we are getting a later date
        var closest = startPos

        // Find closest cached date, walking from the requested position back towards the start position
        for (i in IntProgression.fromClosedRange(position - dir, startPos, -dir)) {
            if (dates!![i] != null) {
                if (dates!![i].isEmpty()) {
                    // An empty slot is filled by estimating that position first, recursing further
                    // towards the middle.
                    dates!![i] = dateStringAt(i)
                }
                closest = i
                break
            }
        }

        FirebaseCrashlytics.getInstance().log("(Week) Closest cached date: $closest")
        var prevDate: String? = dates!![closest]

        // Use semester dates (if available) to find closest working week, starting from closest cached
        // item (either existing or added in previous for loop)
        for (i in IntProgression.fromClosedRange(closest, position - dir, dir)) {
            // Each pass moves one page: with target startPos+3 and startPos+1 cached, two passes
            // reach startPos+3.
            val localDate = LocalDate.parse(prevDate, dateFormatter)

            val nextDate = if (position > startPos) {
                WorkingDays.nextWorkingWeekDay(localDate, semesters)
            } else {
                WorkingDays.previousWorkingWeekDay(localDate, semesters)
            }

            if (nextDate == null) {
                FirebaseCrashlytics.getInstance()
                        .log("(Week) Could not determine prev/next week using semesters! (i: $i, localDate: ${localDate.toString(dateFormatter)})")
                // Without a working-day answer, the date moves step days in the direction of
                // travel instead.
                prevDate = localDate.plusDays(step * dir).toString(dateFormatter)
            } else prevDate = nextDate.toString(dateFormatter)
        }

        return prevDate!!
    }
}
