/*
 * Shows a home-screen widget with a scrolling list of upcoming days, their off days and their
 * lessons. onUpdate builds each widget's frame, binds its list to ListService and installs one
 * click template that opens EditLessonActivity. ListService hands out a DayRemoteViewsFactory,
 * whose onDataSetChanged loads days from DayService into a list of WidgetView rows. getViewAt
 * renders those rows one at a time. Lesson rows carry fill-in extras that are merged into the
 * click template when tapped.
 */
package com.welretra.telrozo.ui.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.RemoteViewsService.RemoteViewsFactory

import androidx.core.app.TaskStackBuilder
import androidx.core.os.bundleOf

import com.welretra.android.design.extensions.contrastingForegroundColor
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.date.DateFormats
import com.welretra.telrozo.TelrozoBaseApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.data.mappers.toSimpleLessonParcel
import com.welretra.telrozo.shared.data.models.LessonPlan
import com.welretra.telrozo.shared.data.models.OffDay
import com.welretra.telrozo.shared.data.services.DayService
import com.welretra.telrozo.ui.edit_lesson.EditLessonActivity

import com.google.firebase.crashlytics.FirebaseCrashlytics

import com.soywiz.klock.DateTime

import app.result.toEpochValue

import kotlinx.coroutines.runBlocking

import org.joda.time.LocalDate

import org.koin.android.ext.android.inject

class DayWidgetProvider : AppWidgetProvider() {

    /**
     * Each row builds its RemoteViews only when getViewAt asks for it, so nothing is cached and
     * rendering repeats on every call.
     */
    private interface WidgetView {
        fun render(context: Context): RemoteViews
    }

    private class DayHeaderView(private val date: DateTime) : WidgetView {
        override fun render(context: Context): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.day_header)
            views.setTextViewText(R.id.date, date.format(DateFormats.DAY_DISPLAY_LONG))
            return views
        }
    }

    private class LessonView(private val lesson: LessonPlan) : WidgetView {
        override fun render(context: Context): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.lesson_widget)
            // Color.parseColor throws IllegalArgumentException for text it can't parse; the "#" is
            // prefixed, so a value such as "FF8800" becomes "#FF8800".
            val color = Color.parseColor("#${lesson.color}")
            // The text color is picked against the lesson color so the section, title and time
            // stay readable on the tinted decoration.
            val textColor = color.contrastingForegroundColor(context)
            views.setInt(R.id.decoration, "setColorFilter", color)
            views.setTextColor(R.id.section, textColor)
            views.setTextColor(R.id.title, textColor)
            views.setTextColor(R.id.time, textColor)
            views.setTextViewText(R.id.section, lesson.sectionName)
            views.setTextViewText(R.id.title, lesson.title)
            views.setTextViewText(R.id.time, "${lesson.startTime} - ${lesson.endTime}")
            // These extras are merged into the template PendingIntent from onUpdate; lesson rows
            // are the only rows here that set a fill-in intent.
            val fillIntent = Intent().putExtras(
                bundleOf(
                        "lesson_plan" to lesson.toSimpleLessonParcel(),
                        "from_widget" to true,
                )
            )
            views.setOnClickFillInIntent(R.id.lesson_container, fillIntent)
            return views
        }
    }

    private class OffDayView(private val offDay: OffDay) : WidgetView {
        override fun render(context: Context): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.off_day_widget)
            views.setTextViewText(R.id.off_day_name, offDay.name)
            return views
        }
    }

    private class EmptyDayView : WidgetView {
        override fun render(context: Context): RemoteViews {
            return RemoteViews(context.packageName, R.layout.empty_day_widget)
        }
    }

    private class NoMoreDaysView : WidgetView {
        override fun render(context: Context): RemoteViews {
            return RemoteViews(context.packageName, R.layout.no_more_days_widget)
        }
    }

    private class ErrorView : WidgetView {
        override fun render(context: Context): RemoteViews {
            return RemoteViews(context.packageName, R.layout.error_widget)
        }
    }

    private class LoginPromptView : WidgetView {
        override fun render(context: Context): RemoteViews {
            return RemoteViews(context.packageName, R.layout.login_prompt_widget)
        }
    }

    class DayRemoteViewsFactory(private val context: Context) : RemoteViewsFactory {

        /**
         * Requires the app's Application to be a TelrozoBaseApplication.
         */
        private val application = context.applicationContext as TelrozoBaseApplication

        private val dayService: DayService by application.inject()
        private val session: Session by application.inject()

        /**
         * Replaced as a whole at the end of onDataSetChanged; getCount and getViewAt read
         * whichever list is current.
         */
        private var items = emptyList<WidgetView>()
        private var loading = false

        override fun onCreate() {}
        override fun hasStableIds(): Boolean = false

        /**
         * The list must be complete when this returns, so the suspend calls are run to completion
         * on the calling thread.
         */
        override fun onDataSetChanged() = runBlocking {
            // Skip while a refresh is already running
            if (loading) return@runBlocking

            // `now` is the start of the upcoming query and also the header date shown when today
            // has no entry.
            val now = LocalDate.now().toEpochValue()
            val items = mutableListOf<WidgetView>()

            // When logged out, the list holds only the prompt, and no update is scheduled.
            if (!session.isLoggedIn()) {
                items += LoginPromptView()
                this@DayRemoteViewsFactory.items = items
                return@runBlocking
            }

            // Because the catch takes every Throwable, the reset below is reached on both paths
            // and later refreshes are not blocked.
            loading = true
            try {
                val upcomingDays = WidgetUpdateReceiver.filterUpcomingDays(dayService.showUpcoming(now))
                // Example: if now is Monday and the first upcoming day is Wednesday, the rows are
                // a Monday header and NoMoreDaysView, then the Wednesday header and its rows. If
                // the first day equals now, no extra rows are added.
                if (upcomingDays.isEmpty()) {
                    items += EmptyDayView()
                } else if (upcomingDays.first().date.compareTo(now) > 0) {
                    items += DayHeaderView(now)
                    items += NoMoreDaysView()
                }
                // Each day contributes its header, an optional off-day row, then one row per
                // lesson plan in list order.
                upcomingDays.forEach {
                    items += DayHeaderView(it.date)
                    val offDay = it.offDay
                    if (offDay != null) {
                        items += OffDayView(offDay)
                    }
                    it.lessonPlans.forEach { lessonPlan ->
                        items += LessonView(lessonPlan)
                    }
                }

                WidgetUpdateReceiver.scheduleNextUpdate(context, upcomingDays)
            } catch (t: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(t)
                // Partial rows are dropped so the error view is the only row.
                items.clear()
                items += ErrorView()
            }
            loading = false
            this@DayRemoteViewsFactory.items = items
        }
        override fun onDestroy() {}
        override fun getCount(): Int = items.size
        override fun getViewAt(position: Int): RemoteViews = items[position].render(context)
        override fun getLoadingView(): RemoteViews? = null
        /**
         * Matches the seven WidgetView classes, each with its own layout; adding a row type means
         * raising this count.
         */
        override fun getViewTypeCount(): Int = 7
        /**
         * Ids are positions and are not stable, consistent with hasStableIds returning false.
         */
        override fun getItemId(position: Int): Long = position.toLong()
    }

    /**
     * The appWidgetIds argument is ignored; every instance of this provider is refreshed.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val widgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context, DayWidgetProvider::class.java)
        )
        widgetIds.forEach {
            val views = RemoteViews(context.packageName, R.layout.day_widget)
            val adapter = Intent(context, ListService::class.java)
            views.setRemoteAdapter(R.id.item_list, adapter)

            // The template must be mutable so each row's fill-in intent can be merged into it.
            var pendingIntentFlags = 0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntentFlags = pendingIntentFlags or PendingIntent.FLAG_MUTABLE
            }
            val addLessonIntent = TaskStackBuilder.create(context)
                    .addNextIntentWithParentStack(
                            Intent(context, EditLessonActivity::class.java)
                                    .setData(Uri.parse("telrozo://widget/day/$it"))
                    )
                    .getPendingIntent(0, pendingIntentFlags or PendingIntent.FLAG_UPDATE_CURRENT)
            views.setPendingIntentTemplate(R.id.item_list, addLessonIntent)

            appWidgetManager.updateAppWidget(it, views)
        }

        // This runs after every frame is set and makes the factories rerun onDataSetChanged.
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.item_list)
    }

    class ListService: RemoteViewsService() {
        override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
            // Each bind creates a fresh factory with empty items, filled by its first
            // onDataSetChanged.
            return DayRemoteViewsFactory(applicationContext)
        }
    }
}
