/*
 * Extension members that keep a WeekView inside optional date bounds and colour each event's text.
 * Bounds sit in a weakly keyed table. The setters, and a scroll listener installed with the table
 * entry, both move the view to whatever clampedFirstDay returns. Text colour is hooked in through
 * reflection on private paints.
 */
package com.welretra.telrozo.ui.planner.week

import android.graphics.Paint
import android.text.TextPaint
import com.alamkanak.weekview.WeekView
import com.alamkanak.weekview.WeekViewEvent
import java.util.Calendar
import java.util.WeakHashMap

/**
 * Date bounds and per-event text colours for alamkanak's WeekView 1.2.6, which lacks the
 * minDate, maxDate and setTextColorPicker members the screens use.
 */
private class DateBounds(var minDate: Calendar? = null, var maxDate: Calendar? = null)

private val dateBounds = WeakHashMap<WeekView, DateBounds>()

/**
 * The first day that can be shown. Setting a bound moves the view to today kept within the bounds,
 * and later scrolling past a bound jumps back to it. Null removes the bound.
 */
var WeekView.minDate: Calendar?
    get() = dateBounds[this]?.minDate
    set(value) {
        bounds().minDate = value
        goToDate(clampedFirstDay(Calendar.getInstance()) ?: Calendar.getInstance())
    }

/**
 * The last day that can be shown; the first visible day stops numberOfVisibleDays - 1 days before
 * it. When the range is shorter than the visible days, minDate wins.
 */
var WeekView.maxDate: Calendar?
    get() = dateBounds[this]?.maxDate
    set(value) {
        bounds().maxDate = value
        goToDate(clampedFirstDay(Calendar.getInstance()) ?: Calendar.getInstance())
    }

/**
 * Creating the entry and the listener in one getOrPut block gives each view its listener once,
 * however often its bounds change.
 */
private fun WeekView.bounds(): DateBounds = dateBounds.getOrPut(this) {
    // The scroll listener reports every change of the first visible day, including the first draw.
    setScrollListener { newFirstVisibleDay, _ ->
        clampedFirstDay(newFirstVisibleDay)?.let(::goToDate)
    }
    DateBounds()
}

/**
 * Orders calendar days across years. Day of year stays under 1000, so day 365 of year Y,
 * Y*1000+365, sorts below day 1 of the next year, Y*1000+1001. Time of day is ignored.
 */
private fun Calendar.dayKey() = get(Calendar.YEAR) * 1000 + get(Calendar.DAY_OF_YEAR)

/**
 * Returns the nearest allowed first day, or null when firstDay is already allowed.
 */
private fun WeekView.clampedFirstDay(firstDay: Calendar): Calendar? {
    val bounds = dateBounds[this] ?: return null
    val min = bounds.minDate
    // Cloned so that maxDate itself is not shifted. With 7 visible days and maxDate on day 100,
    // this is day 94.
    val lastFirstDay = bounds.maxDate?.let {
        (it.clone() as Calendar).apply { add(Calendar.DATE, -(numberOfVisibleDays - 1)) }
    }
    return when {
        // A lastFirstDay before min means the range is shorter than the view, and then any first
        // day other than min returns min. In a normal range, a first day of 96 past a lastFirstDay
        // of 94 returns 94.
        min != null && (firstDay.dayKey() < min.dayKey() ||
            (lastFirstDay != null && lastFirstDay.dayKey() < min.dayKey() && firstDay.dayKey() > min.dayKey())) -> min
        lastFirstDay != null && firstDay.dayKey() > lastFirstDay.dayKey() &&
            (min == null || lastFirstDay.dayKey() >= min.dayKey()) -> lastFirstDay
        else -> null
    }
}

/**
 * 1.2.6 draws every event's text with one paint. Each event's background paint is given that
 * event's colour right before its title is drawn, so the picker runs there, on an event carrying
 * that colour, and sets the text paint's colour.
 */
fun WeekView.setTextColorPicker(picker: (WeekViewEvent) -> Int) {
    val textPaintField = WeekView::class.java.getDeclaredField("mEventTextPaint").apply { isAccessible = true }
    val backgroundPaintField = WeekView::class.java.getDeclaredField("mEventBackgroundPaint").apply { isAccessible = true }
    val textPaint = textPaintField.get(this) as TextPaint
    val backgroundPaint = backgroundPaintField.get(this) as Paint
    // The copy keeps the old paint's settings, so drawing changes only in the text colour. A
    // second call copies a plain Paint again, so only the latest picker runs.
    backgroundPaintField.set(this, object : Paint(backgroundPaint) {
        override fun setColor(color: Int) {
            super.setColor(color)
            textPaint.color = picker(WeekViewEvent().also { it.color = color })
        }
    })
}
