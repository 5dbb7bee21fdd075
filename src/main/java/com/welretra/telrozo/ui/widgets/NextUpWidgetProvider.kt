/*
 * Renders the next-up lesson widget. onUpdate first paints every placed instance with the default
 * background, then hands the real work to a background job. The job checks whether a user is
 * logged in, fetches upcoming days through DayService, trims them with
 * WidgetUpdateReceiver.filterUpcomingDays and picks the first lesson of the first day that still
 * has one. Each widget then shows one of four states: error, logged out, nothing scheduled, or a
 * colored card with a countdown to that lesson's start or end. Finally the job asks
 * WidgetUpdateReceiver to set an alarm for the next change, and that alarm starts this cycle
 * again.
 */
package com.welretra.telrozo.ui.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.JobIntentService
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import com.welretra.android.design.extensions.contrastingForegroundColor
import com.welretra.android.shared.data.Session
import com.welretra.telrozo.R
import com.welretra.telrozo.data.mappers.toSimpleLessonParcel
import com.welretra.telrozo.shared.data.models.Day
import com.welretra.telrozo.shared.data.services.DayService
import com.welretra.telrozo.ui.edit_lesson.EditLessonActivity
import com.welretra.telrozo.ui.login.SplashActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.result.toEpochValue
import app.result.toLocalDate
import app.core.DateTimeFormats
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.Seconds
import org.koin.android.ext.android.inject

class NextUpWidgetProvider : AppWidgetProvider() {

    /**
     * The passed appWidgetIds are not used; every instance of this provider is looked up here
     * instead, so all of them reset even when the system asks for only some.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Reset all widget instances to the default background color
        val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, NextUpWidgetProvider::class.java))
        for (id in widgetIds) {
            val loadingViews = RemoteViews(context.packageName, R.layout.widget_next_up)
            // setColorFilter tints the background image. This placeholder is what users see until
            // the job below replaces the whole layout.
            loadingViews.setInt(R.id.widget_next_up_bg, "setColorFilter", ContextCompat.getColor(context, R.color.chalk_primary))
            appWidgetManager.updateAppWidget(id, loadingViews)
        }

        // Delegate data fetching to the JobIntentService
        JobIntentService.enqueueWork(context, NextUpWidgetService::class.java, NextUpWidgetService.JOB_ID, Intent())
    }

    /**
     * Background worker that builds the views for every widget. Koin supplies both dependencies
     * lazily, on first access.
     */
    class NextUpWidgetService : JobIntentService() {
        companion object {
            const val JOB_ID = 1
        }

        val dayService: DayService by inject()
        val session: Session by inject()

        /**
         * Runs on JobIntentService's background thread. runBlocking holds that thread until the
         * block finishes, so all widgets are written and the alarm is set before the work counts
         * as done.
         */
        override fun onHandleWork(intent: Intent) {
            runBlocking {
                val appContext = applicationContext
                val appWidgetManager = AppWidgetManager.getInstance(appContext)
                val thisWidget = ComponentName(appContext, NextUpWidgetProvider::class.java)
                val widgetIds = appWidgetManager.getAppWidgetIds(thisWidget)

                // Both values are assigned on every branch below. An empty list with hasError
                // false leads to the logged-out or the empty state.
                var upcomingDays: List<Day>
                var hasError: Boolean
                val isLoggedIn = session.isLoggedIn()
                // A logged-out user never triggers a fetch, so no error can come from this path.
                if (!isLoggedIn) {
                    upcomingDays = emptyList()
                    hasError = false
                } else {
                    try {
                        // The query starts from today's epoch value. Filtering then drops lessons
                        // that have already ended, so the first lesson left is either in progress
                        // or still ahead.
                        upcomingDays = WidgetUpdateReceiver.filterUpcomingDays(dayService.showUpcoming(LocalDate.now().toEpochValue()))
                        hasError = false
                    } catch (t: Throwable) {
                        FirebaseCrashlytics.getInstance().recordException(t)
                        upcomingDays = emptyList()
                        hasError = true
                    }
                }
                // Days kept only because they are off days have no lessons and are skipped here.
                // nextLesson is null when no remaining day has a lesson.
                val nextDay = upcomingDays.firstOrNull { it.lessonPlans.isNotEmpty() }
                val nextLesson = nextDay?.lessonPlans?.firstOrNull()
                val chalkPrimaryColor = ContextCompat.getColor(appContext, R.color.chalk_primary)

                for (appWidgetId in widgetIds) {
                    val remoteViews = RemoteViews(applicationContext.packageName, R.layout.widget_next_up)

                    // The error state takes priority over the login and data checks and sets no
                    // click action.
                    if (hasError) {
                        remoteViews.setInt(R.id.widget_next_up_bg, "setColorFilter", chalkPrimaryColor)
                        remoteViews.setViewVisibility(R.id.widget_next_up_default_state, View.VISIBLE)
                        remoteViews.setViewVisibility(R.id.widget_next_up_hold, View.GONE)
                        remoteViews.setTextViewText(
                            R.id.widget_next_up_default_state,
                            applicationContext.getString(R.string.widget_next_up_error)
                        )
                    } else {
                        when {
                            !isLoggedIn -> {
                                remoteViews.setInt(R.id.widget_next_up_bg, "setColorFilter", chalkPrimaryColor)
                                remoteViews.setViewVisibility(R.id.widget_next_up_default_state, View.VISIBLE)
                                remoteViews.setViewVisibility(R.id.widget_next_up_hold, View.GONE)
                                remoteViews.setTextViewText(
                                    R.id.widget_next_up_default_state,
                                    applicationContext.getString(R.string.widget_next_up_logged_out)
                                )
                                // The widget id in the data URI makes each instance's intent
                                // distinct under Intent.filterEquals. Without it, the shared
                                // request code 0 and FLAG_UPDATE_CURRENT would make widgets reuse
                                // one PendingIntent.
                                val splashIntent = Intent(applicationContext, SplashActivity::class.java)
                                    .setData("telrozo://widget/next_up/empty/$appWidgetId".toUri())
                                // FLAG_IMMUTABLE is added only from API level M, where it is
                                // defined.
                                remoteViews.setOnClickPendingIntent(
                                    R.id.widget_next_up,
                                    PendingIntent.getActivity(
                                        applicationContext, 0, splashIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
                                    )
                                )
                            }

                            // Reached when the user is logged in but no upcoming day holds a
                            // lesson, including when every remaining day is an off day.
                            nextLesson == null -> {
                                remoteViews.setInt(R.id.widget_next_up_bg, "setColorFilter", chalkPrimaryColor)
                                remoteViews.setViewVisibility(R.id.widget_next_up_default_state, View.VISIBLE)
                                remoteViews.setViewVisibility(R.id.widget_next_up_hold, View.GONE)
                                remoteViews.setTextViewText(
                                    R.id.widget_next_up_default_state,
                                    applicationContext.getString(R.string.widget_next_up_empty)
                                )
                                val splashIntent = Intent(applicationContext, SplashActivity::class.java)
                                    .setData("telrozo://widget/next_up/empty/$appWidgetId".toUri())
                                remoteViews.setOnClickPendingIntent(
                                    R.id.widget_next_up,
                                    PendingIntent.getActivity(
                                        applicationContext, 0, splashIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
                                    )
                                )
                            }

                            else -> {
                                // Lesson state: hides the message view and shows the card layout,
                                // which the other states hide.
                                remoteViews.setViewVisibility(R.id.widget_next_up_default_state, View.GONE)
                                remoteViews.setViewVisibility(R.id.widget_next_up_hold, View.VISIBLE)

                                // The lesson color is prefixed with # here, so a value like 3366FF
                                // parses as #3366FF. The text color is then chosen to contrast
                                // with it.
                                val nextUpColor = Color.parseColor("#${nextLesson.color}")
                                val contrastColor = nextUpColor.contrastingForegroundColor(appContext)
                                remoteViews.setInt(R.id.widget_next_up_bg, "setColorFilter", nextUpColor)
                                remoteViews.setTextColor(R.id.widget_next_up_msg, contrastColor)
                                remoteViews.setTextColor(R.id.widget_next_up_class_name, contrastColor)
                                remoteViews.setTextColor(R.id.widget_next_up_lesson_name, contrastColor)
                                remoteViews.setTextColor(R.id.widget_next_up_time_countdown, contrastColor)
                                val now = LocalDateTime.now()
                                val nextUpStartTime = LocalTime.parse(
                                    nextLesson.startTime,
                                    DateTimeFormats.twelveHourPaddedFormat
                                )
                                // nextDay is non-null here because nextLesson was taken from it.
                                // Times are parsed in the same twelve-hour padded format the
                                // filter uses.
                                val nextUpDateStartTime = nextDay!!.date.toLocalDate().toLocalDateTime(nextUpStartTime)
                                val nextUpEndTime = LocalTime.parse(
                                    nextLesson.endTime,
                                    DateTimeFormats.twelveHourPaddedFormat
                                )
                                val nextUpDateEndTime = nextDay.date.toLocalDate().toLocalDateTime(nextUpEndTime)
                                // Before the start, the widget counts toward the start; once the
                                // lesson has begun, it counts toward the end. The filter has
                                // already removed lessons that ended, so the end lies ahead.
                                val nextActionTime = if (nextUpDateStartTime > now) nextUpDateStartTime else nextUpDateEndTime
                                // Example: a lesson from 9:00 to 9:45 today with now at 9:10 gives
                                // nextActionTime 9:45 and delta 35 × 60 × 1000 = 2,100,000 ms. At
                                // 8:50 the target would be 9:00, giving 600,000 ms.
                                val delta = Seconds.secondsBetween(now, nextActionTime).seconds * 1000
                                remoteViews.setTextViewText(
                                    R.id.widget_next_up_msg,
                                    applicationContext.getString(
                                        if (nextUpDateStartTime > now) R.string.widget_next_up_header_msg_next_up
                                        else R.string.widget_next_up_header_msg_ending
                                    )
                                )
                                remoteViews.setTextViewText(R.id.widget_next_up_class_name, nextLesson.sectionName)
                                remoteViews.setTextViewText(R.id.widget_next_up_lesson_name, nextLesson.title)
                                // The chronometer base uses the elapsedRealtime clock, so the
                                // wall-clock delta is added to the current elapsed time. The final
                                // true starts it running, and the format string matches the header
                                // chosen above.
                                remoteViews.setChronometer(
                                    R.id.widget_next_up_time_countdown,
                                    SystemClock.elapsedRealtime() + delta,
                                    applicationContext.getString(
                                        if (nextUpDateStartTime > now) R.string.widget_next_up_time_format_next_up
                                        else R.string.widget_next_up_time_format_ending
                                    ),
                                    true
                                )
                                // The edit screen intent carries the lesson parcel and a
                                // from_widget flag. Its per-widget data URI keeps the intents
                                // distinct, as with the splash intents.
                                remoteViews.setOnClickPendingIntent(
                                    R.id.widget_next_up,
                                    TaskStackBuilder.create(applicationContext)
                                        .addNextIntent(
                                            Intent(applicationContext, EditLessonActivity::class.java)
                                                .putExtras(
                                                    bundleOf(
                                                        "lesson_plan" to nextLesson.toSimpleLessonParcel(),
                                                        "from_widget" to true
                                                    )
                                                )
                                                .setData("telrozo://widget/next_up/lesson/$appWidgetId".toUri())
                                        )
                                        .getPendingIntent(
                                            0,
                                            PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
                                        )
                                )
                            }
                        }
                    }

                    // Each instance gets a freshly built RemoteViews, so nothing from the
                    // placeholder or an earlier state carries over.
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                }
                // Reschedule the next alarm based on current state
                WidgetUpdateReceiver.scheduleNextUpdate(applicationContext, upcomingDays)
            }
        }
    }
}
