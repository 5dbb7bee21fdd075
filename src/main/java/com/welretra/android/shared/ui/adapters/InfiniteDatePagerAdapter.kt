/*
 * Serves a fixed number of date pages (dayCount) to a ViewPager and keeps each page's date as a
 * formatted string in dates, keyed by page position. setCenterDate puts a real date only at the
 * middle position and empty placeholders at its two neighbours. getItem and fillNeighbors then
 * derive other dates step days apart from the nearest known neighbour on the side facing the
 * middle. Callers report the real surrounding dates through updateDates or updateDateStrings,
 * which overwrite entries, reset registered fragments whose date changed, and record where no
 * earlier or later date exists. Fragments register themselves through registerFragment and are
 * dropped again in destroyItem.
 */
package com.welretra.android.shared.ui.adapters

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormatter
import app.rx.ParcelableSparseArray

/**
 * Fragments created by subclasses must implement FragmentCallback. step is the number of days
 * between adjacent pages, and dayCount also fixes getCount.
 */
abstract class InfiniteDatePagerAdapter(
    fm: FragmentManager,
    private val serverDateFormatter: DateTimeFormatter,
    private val callback: Callback,
    val dayCount: Int,
    val step: Int,
) : FragmentStatePagerAdapter(fm) {
    /**
     * Callbacks of live pages, keyed by position. They are cleared on every re-centre and on
     * destroyItem, so reset calls only reach pages that are currently registered.
     */
    private val fragmentCallbacks = SparseArray<FragmentCallback>()

    // Represents the currently centered date
    private var centerDate: LocalDate
    /**
     * Setting it replaces the map wholesale and keeps the registered callbacks and bounds as they are.
     */
    var dates = ParcelableSparseArray()

    /**
     * Last position known to have no earlier date, or -1 when none is known; getItem gives
     * positions below it an empty date.
     */
    var lowerBound = -1
        private set
    var upperBound = -1
        private set

    /**
     * Starts centred on today, with a date only at the middle position.
     */
    init {
        centerDate = today
        setCenterDate(centerDate)
    }

    protected open val today: LocalDate
        get() = LocalDate.now()

    protected val dateFormatter: DateTimeFormatter
        get() = serverDateFormatter

    /**
     * Receives the stored date string for the page, which is empty for placeholder pages. The
     * returned fragment must implement FragmentCallback or getItem throws.
     */
    abstract fun createFragment(date: String, position: Int): Fragment

    fun registerFragment(position: Int, fragment: FragmentCallback) {
        fragmentCallbacks.put(position, fragment)
    }

    /**
     * Re-centres the whole pager on the date stored at position, discarding every other stored
     * date and callback.
     */
    fun setDateAt(position: Int) {
        val date = dates[position]
        setDateFromString(date)
    }

    fun setDateFromString(date: String) {
        val localDate = LocalDate.parse(date, serverDateFormatter)
        setCenterDate(localDate)
    }

    fun setCenterDate(localDate: LocalDate) {
        centerDate = localDate
        // For example, dayCount 1001 puts the centre at position 500, with placeholders at 499 and
        // 501.
        val midpoint = dayCount / 2
        // Reset all states
        dates.clear()
        fragmentCallbacks.clear()
        dates.put(midpoint, localDate.toString(serverDateFormatter))
        dates.put(midpoint + 1, "")
        dates.put(midpoint - 1, "")

        // Clear saved bounds
        lowerBound = -1
        upperBound = -1
    }

    /**
     * Asks the pages on either side of position to reload with the date strings currently stored
     * for them; unregistered positions are skipped.
     */
    fun resetNeighbors(position: Int) {
        val nextPos = position + 1

        if (nextPos < dayCount) {
            val fragment = fragmentCallbacks[nextPos]
            if (fragment != null) {
                fragment.reset(dates[nextPos])
            }
        }

        val previousPos = position - 1

        if (previousPos < dayCount) {
            val fragment = fragmentCallbacks[previousPos]
            if (fragment != null) {
                fragment.reset(dates[previousPos])
            }
        }
    }

    /**
     * A null previous or next means no such date exists, so position becomes the lower or upper
     * bound. A non-null one clears that bound and replaces the neighbour's stored date, resetting
     * its page only when a different date was already stored.
     */
    fun updateDateStrings(position: Int, today: String, previous: String?, next: String?) {
        dates.put(position, today)

        if (previous != null) {
            val previousPos = position - 1
            val date = dates[previousPos]

            // If the date has changed, invalidate the view
            if (date != null && date != previous) {
                val fragment = fragmentCallbacks[previousPos]
                if (fragment != null) {
                    fragment.reset(previous)
                }
            }

            dates.put(previousPos, previous)
            lowerBound = -1
        } else {
            lowerBound = position
        }

        if (next != null) {
            val nextPos = position + 1
            val date = dates[nextPos]

            // If the date has changed, invalidate the view
            if (date != null && date != next) {
                val fragment = fragmentCallbacks[nextPos]
                if (fragment != null) {
                    fragment.reset(next)
                }
            }

            dates.put(nextPos, next)
            upperBound = -1
        } else {
            upperBound = position
        }

        // Runs after all entries are written, so the title reflects the updated dates.
        callback.updateTitle()
    }

    fun updateDates(position: Int, today: LocalDate, previous: LocalDate?, next: LocalDate?) {
        val todayDate: String = today.toString(serverDateFormatter)
        val previousDate = previous?.toString(serverDateFormatter)
        val nextDate = next?.toString(serverDateFormatter)
        updateDateStrings(position, todayDate, previousDate, nextDate)
    }

    /**
     * Unregisters the page first, so later reset or cancel calls don't reach a destroyed fragment.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragmentCallbacks.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun getCount(): Int {
        return dayCount
    }

    /**
     * Reporting every page as changed makes the ViewPager rebuild all pages on
     * notifyDataSetChanged, which picks up re-centred dates.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        var date = dates[position]

        // Only positions without an entry are derived. Stored placeholders, such as the centre's
        // neighbours after re-centring, are passed on as empty strings.
        if (date == null) {
            // Beyond a recorded bound there is no date, so the page gets an empty string. The
            // result is stored, so later lookups reuse it.
            date = if (lowerBound != -1 && position < lowerBound) {
                ""
            } else if (upperBound != -1 && position > upperBound) {
                ""
            } else {
                dateStringAt(position)
            }

            dates.put(position, date)
        }

        val fragment = createFragment(date, position)

        if (fragment !is FragmentCallback) {
            throw IllegalStateException("Fragment returned from createFragment must implement FragmentCallback")
        }

        // Set on every fragment this method creates, including ones rebuilt after re-centring.
        fragment.firstLoad = true

        return fragment
    }

    fun cancelLoadingAt(position: Int) {
        val fragment = fragmentCallbacks[position]
        fragment?.cancelLoading()
    }

    /**
     * Derives a date from the adjacent entry on the side facing the middle. With midpoint 50 and
     * step 1, position 48 takes the date at 49 minus one day, and position 52 takes the date at 51
     * plus one day. That neighbour must hold a date in serverDateFormatter's format.
     */
    protected open fun dateStringAt(position: Int): String {
        val midpoint = dayCount / 2
        // negative means look behind to find real date
        val closedDirection = if (position < midpoint) 1 else -1
        val multiplier = if (position < midpoint) step else -step
        val closestAvailableDate = dates[position + closedDirection]
        return LocalDate.parse(closestAvailableDate, serverDateFormatter).minusDays(multiplier)
            .toString(serverDateFormatter)
    }

    fun fillNeighbors(position: Int) {
        // Does nothing until position itself has an entry.
        dates[position] ?: return

        // Prepare the next and previous dates
        val previousDate = dates[position - 1]

        // Empty placeholders count as missing, so the centre's neighbours get real dates here and
        // their registered pages are reset to them.
        if (previousDate == null || previousDate.isEmpty()) {
            val newDate = dateStringAt(position - 1)
            dates.put(position - 1, newDate)
            val callback = fragmentCallbacks[position - 1]
            callback?.reset(newDate)
        }

        val nextDate = dates[position + 1]

        if (nextDate == null || nextDate.isEmpty()) {
            val newDate = dateStringAt(position + 1)
            dates.put(position + 1, newDate)
            val callback = fragmentCallbacks[position + 1]
            callback?.reset(newDate)
        }
    }

    interface Callback {
        fun updateTitle()
    }

    interface FragmentCallback {
        fun cancelLoading()
        fun reset(date: String)
        var firstLoad: Boolean
    }
}
