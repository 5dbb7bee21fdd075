/*
 * Keeps the widgets current. An alarm reaches onReceive, which broadcasts an update to both widget
 * providers, and the next-up provider's job ends by calling scheduleNextUpdate to set the next
 * alarm. filterUpcomingDays trims fetched days to what is still ahead, and both the next-up
 * provider and the scheduler take the first lesson of the first day that has lessons left.
 * createRefreshListener yields a callback over an old and a new date that refreshes the widgets
 * only when that range touches the coming week.
 */
package com.welretra.telrozo.ui.widgets

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.welretra.telrozo.shared.data.models.Day
import app.result.toEpochValue
import app.result.toLocalDate
import app.core.DateTimeFormats
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import com.soywiz.klock.DateTime

/**
 * Receiver for scheduled widget updates; refreshes all widgets whenever it fires.
 */
class WidgetUpdateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        refreshAllWidgets(context)
    }

    companion object {

        /**
         * Returns true when the changed date range overlaps the next 7 days starting with today,
         * or when no range is given at all.
         */
        private fun shouldRefreshAllWidgets(
            oldDate: DateTime?,
            newDate: DateTime?
        ) : Boolean {
            // A null bound counts as open: with only oldDate, the range runs forward from it; with
            // only newDate, it runs back to it. Example: old at today+3 and new at today+20
            // overlap, while today+8 and today+9 do not. A date exactly seven days ahead still
            // counts because the test uses <=.
            val today = LocalDate.now()
            val upcomingRangeEndExclusive = today.plusDays(7)

            return when {
                oldDate == null && newDate == null -> true
                oldDate != null && newDate != null -> {
                    oldDate.toLocalDate() <= upcomingRangeEndExclusive &&
                        today <= newDate.toLocalDate()
                }
                oldDate != null -> oldDate.toLocalDate() <= upcomingRangeEndExclusive
                newDate != null -> today <= newDate.toLocalDate()
                else -> false
            }
        }

        /**
         * Drops lessons that have already ended, then drops days before today and days with
         * neither remaining lessons nor an off day.
         */
        fun filterUpcomingDays(days: List<Day>): List<Day> {
            val today = LocalDate.now()
            val now = LocalDateTime.now()
            // A lesson is kept only while its end time on that day's date lies after now, so a
            // lesson ending this instant is dropped. Day order is preserved, and callers take the
            // first day with lessons from it.
            return days
                .map { day ->
                    val dayDate = day.date.toLocalDate()
                    val filteredLessons = day.lessonPlans.filter { lesson ->
                        val endTime = LocalTime.parse(lesson.endTime, DateTimeFormats.twelveHourPaddedFormat)
                        dayDate.toLocalDateTime(endTime) > now
                    }
                    day.copy(lessonPlans = filteredLessons)
                }
                .filter { day ->
                    (day.lessonPlans.isNotEmpty() || day.offDay != null) && day.date >= today.toEpochValue()
                }
        }

        fun refreshAllWidgets(context: Context) {
            // Each broadcast carries ACTION_APPWIDGET_UPDATE and the provider's current ids, which
            // leads to that provider's onUpdate.
            context.applicationContext.sendBroadcast(buildUpdateIntent(context, DayWidgetProvider::class.java))
            context.applicationContext.sendBroadcast(buildUpdateIntent(context, NextUpWidgetProvider::class.java))
        }

        /**
         * Returns a lambda that keeps the given context. Call it with the old and new dates of a
         * change.
         */
        fun createRefreshListener(context: Context) = { oldDate: DateTime?, newDate: DateTime? ->
            if (shouldRefreshAllWidgets(oldDate, newDate)) {
                refreshAllWidgets(context)
            }
        }

        fun buildUpdateIntent(context: Context, provider: Class<*>): Intent {
            val appContext = context.applicationContext
            val manager = AppWidgetManager.getInstance(appContext)
            val ids = manager.getAppWidgetIds(ComponentName(appContext, provider))
            return Intent(appContext, provider)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        }

        /**
         * Computes when the upcoming-lesson data will next change (the next lesson's start, or its
         * end once it has started) and schedules an alarm to broadcast an update at that time.
         */
        fun scheduleNextUpdate(context: Context, upcomingDays: List<Day>) {
            val today = LocalDate.now()
            val now = LocalDateTime.now()
            val nextDay = upcomingDays.firstOrNull { it.lessonPlans.isNotEmpty() }
            val nextLesson = nextDay?.lessonPlans?.firstOrNull()

            // With no lesson left, the alarm is set for the start of tomorrow in the default time
            // zone, when the date-based filter yields a new list.
            if (nextLesson == null) {
                // No upcoming lessons: check again at the start of tomorrow
                val tomorrowMidnight = today.plusDays(1).toDateTimeAtStartOfDay()
                scheduleAlarm(context, tomorrowMidnight.millis)
                return
            }

            val startTime = LocalTime.parse(nextLesson.startTime, DateTimeFormats.twelveHourPaddedFormat)
            val startDateTime = nextDay!!.date.toLocalDate().toLocalDateTime(startTime)
            val endTime = LocalTime.parse(nextLesson.endTime, DateTimeFormats.twelveHourPaddedFormat)
            val endDateTime = nextDay.date.toLocalDate().toLocalDateTime(endTime)

            // This is the same start-or-end choice the next-up widget displays, so the alarm fires
            // when its header and countdown need to switch.
            val scheduledTime = if (startDateTime > now) startDateTime else endDateTime
            scheduleAlarm(context, scheduledTime.toDateTime().millis)
        }

        fun scheduleAlarm(context: Context, triggerAtMillis: Long) {
            val appContext = context.applicationContext
            val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC follows wall-clock time, does not wake the device, and may be delivered late.
            // Request code 5 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for this
            // receiver, so only the latest schedule stays in effect.
            alarmManager.set(
                AlarmManager.RTC,
                triggerAtMillis,
                PendingIntent.getBroadcast(
                    appContext,
                    5,
                    Intent(context, WidgetUpdateReceiver::class.java),
                    PendingIntent.FLAG_CANCEL_CURRENT or
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
                )
            )
        }
    }
}
