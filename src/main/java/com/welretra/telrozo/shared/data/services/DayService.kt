package com.welretra.telrozo.shared.data.services

import com.welretra.android.shared.data.coroutines.defaultDispatcher
import com.welretra.android.shared.data.date.ChalkDate
import com.welretra.android.shared.data.mappers.mapToLocal
import com.welretra.android.shared.data.network.ConnectivityObserver
import com.welretra.telrozo.shared.data.local.ChalkDb
import com.welretra.telrozo.shared.data.local.DetailedLessonPlan
import com.welretra.telrozo.shared.data.mappers.mapToLocal
import com.welretra.telrozo.shared.data.mappers.mapToPublic
import com.welretra.telrozo.shared.data.models.Day
import com.welretra.telrozo.shared.data.models.OffDay
import com.welretra.telrozo.shared.data.network.api.DaysApi
import com.soywiz.klock.DateTime
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DayService(
    private val connectivityObserver: ConnectivityObserver,
    internal val chalkDb: ChalkDb,
    private val daysApi: DaysApi,
    private val invalidationCallback: ((start: DateTime?, end: DateTime?) -> Unit)? = null
) {

    /**
     * Returns null when no day row exists for the date. Lesson plans are then read by the stored
     * row's date.
     */
    private suspend fun showLocal(date: DateTime): Day? {
        val dayRecord = chalkDb.dayQueries
            .findByDate(ChalkDate.wrap(date))
            .executeAsOneOrNull() ?: return null

        val lessonPlans = chalkDb.lessonPlanQueries
            .findByDate(dayRecord.date)
            .executeAsList()
            .map { detailedLessonPlan: DetailedLessonPlan ->
                detailedLessonPlan.mapToPublic()
            }

        return dayRecord.mapToPublic(lessonPlans)
    }

    private suspend fun showNetwork(date: DateTime): Day {
        // The network call comes before any database write. If it throws, local data is untouched.
        val day = daysApi.show(date)

        // All writes for the day run in one transaction. A failure part-way leaves the previously
        // stored day and its plans as they were.
        chalkDb.transaction {
            chalkDb.dayQueries.insertOrUpdate(day.mapToLocal(DateTime.now()))

            // Stored plans for the date are deleted first, so plans no longer in the response do
            // not remain locally.
            chalkDb.lessonPlanQueries.deleteByDate(day.date)

            // Each plan's position in the response is passed to mapToLocal along with it.
            day.lessonPlans.forEachIndexed { index, lessonPlan ->
                chalkDb.lessonPlanQueries.insertOrUpdate(lessonPlan.mapToLocal(index))

                // Related units, attachments and standards are only replaced for lesson plans with an id
                lessonPlan.id?.let { id ->
                    chalkDb.unitQueries.deleteBySubjectId(lessonPlan.subjectId)
                    // Units are deleted by subject, not by plan. Every plan with an id replaces
                    // all stored units of its subject.
                    lessonPlan.units.forEach {
                        chalkDb.unitQueries.insertOrUpdate(it.mapToLocal())
                    }

                    // Regular and Google Drive attachments are stored under the same attachable
                    // id, so this delete clears both kinds before both are re-inserted.
                    chalkDb.attachmentQueries.deleteByAttachableId(id)
                    (lessonPlan.attachments.asSequence() + lessonPlan.googleDriveAttachments.asSequence()).forEach {
                        chalkDb.attachmentQueries.insertOrUpdate(it.mapToLocal(id))
                    }

                    chalkDb.standardInstanceQueries.deleteByStandardInstanceableId(id)
                    lessonPlan.standards.forEach {
                        chalkDb.standardInstanceQueries.insertOrUpdate(it.mapToLocal(id))
                    }
                }
            }
        }

        // Reading back through showLocal makes the returned Day the stored form. A row missing
        // right after the transaction is treated as an error, not as null.
        return showLocal(day.date.dateTime)
            ?: error("Day that was just saved could not be retrieved from database")
    }

    /**
     * Creates an off day on the given date.  All days in the database after this date
     * will be invalidated.
     *
     * @param date The date of the new off day
     * @param name The name of the new off day
     * @param success Called on success with the new [OffDay] instance
     * @param failure Called when something goes wrong
     */
    fun createOffDay(
        date: DateTime,
        name: String,
        success: (OffDay) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // The work runs in GlobalScope on defaultDispatcher, so callbacks are invoked on that
        // dispatcher and are not cancelled with any caller. An exception thrown by success is
        // caught and also passed to failure.
        GlobalScope.launch(defaultDispatcher) {
            try {
                val offDay = createOffDay(date, name)

                success(offDay)
            } catch (throwable: Throwable) {
                failure(throwable)
            }
        }
    }

    /**
     * Creates an off day on the given date.  All days in the database after this date
     * will be invalidated.
     *
     * @param date The date of the new off day
     * @param name The name of the new off day
     *
     * @return The new off day created on the remote server
     */
    suspend fun createOffDay(date: DateTime, name: String): OffDay {
        // The server is updated first. If that fails, the database is not changed.
        val networkOffDay = daysApi.createOffDay(date, name)
        val offDay = networkOffDay.mapToPublic()

        // The off day and the invalidation of later days are committed together.
        chalkDb.transaction {
            chalkDb.dayQueries.updateOffDay(
                offDayId = offDay.id,
                offDayName = offDay.name,
                date = ChalkDate.wrap(date),
            )

            chalkDb.dayQueries.invalidateAfter(ChalkDate.wrap(date))
        }

        return offDay
    }

    /**
     * Destroys the off day with given ID.  This will result in the invalidation of all days in
     * the database.
     *
     * @param id The ID of the off day to be destroyed
     */
    suspend fun destroyOffDay(id: Long) {
        // Local days are invalidated only after the server accepted the deletion.
        daysApi.destroyOffDay(id)

        chalkDb.dayQueries.invalidateAll()
    }

    /**
     * Invalidates days stored in the local database.
     *
     * * If no dates are provided, then all days in the local database will be invalidated.
     * * If a start date is provided but no end date, then all days after the start date will be
     * invalidated.
     * * If both a start and end date are provided, then the days between them will be
     * invalidated.
     * * Providing an end date but no start date is not supported.
     *
     * @param start The start date for invalidation
     * @param end The end date for invalidation
     * @param success Called on success
     * @param failure Called when something goes wrong
     */
    fun invalidate(
        start: DateTime?,
        end: DateTime?,
        success: (() -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                invalidate(start, end)

                success?.invoke()
            } catch (throwable: Throwable) {
                failure?.invoke(throwable)
            }
        }
    }

    /**
     * Invalidates days stored in the local database.
     *
     * * If no dates are provided, then all days in the local database will be invalidated.
     * * If a start date is provided but no end date, then all days after the start date will be
     * invalidated.
     * * If both a start and end date are provided, then the days between them will be
     * invalidated.
     * * Providing an end date but no start date is not supported.
     *
     * @param start The start date for invalidation
     * @param end The end date for invalidation
     *
     * @throws IllegalArgumentException If an end date is provided without a start date
     */
    suspend fun invalidate(start: DateTime? = null, end: DateTime? = null) {
        // The branches are ordered so the final else is reached only when end is set without
        // start.
        when {
            start == null && end == null -> chalkDb.dayQueries.invalidateAll()
            start != null && end != null -> chalkDb.dayQueries.invalidateBetween(
                ChalkDate.wrap(start),
                ChalkDate.wrap(end)
            )
            start != null -> chalkDb.dayQueries.invalidateAfter(ChalkDate.wrap(start))
            else -> throw IllegalArgumentException("Cannot invalidate before a date without a start date")
        }

        // The callback runs only after the local invalidation succeeded. It receives the arguments
        // unchanged, including nulls. createOffDay, destroyOffDay and updateDayRotation invalidate
        // directly and do not call it.
        invalidationCallback?.invoke(start, end)
    }

    /**
     * Retrieve a day's data with given date.
     *
     * Retrieval follows this process:
     *
     * 1. Check if device is online and reload is forced.  If device is online and reload is
     * forced, then skip to step 3.  Otherwise, continue.
     * 2. Attempt to load record from database.  If the device is offline, or the record exists
     * and was updated recently, return retrieved record.
     * 3. Reload and return resource from network.
     *
     * @param date Date of the day to load
     * @param forceReload True if the device should load the resource from the network regardless
     *                    of last read time.  If no connection is available, this is ignored.
     */
    fun show(
        date: DateTime,
        forceReload: Boolean = false,
        success: (Day?) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                val days = show(date, forceReload)

                success(days)
            } catch (throwable: Throwable) {
                failure(throwable)
            }
        }
    }

    /**
     * Retrieve a day's data with given date.
     *
     * Retrieval follows this process:
     *
     * 1. Check if device is online and reload is forced.  If device is online and reload is
     * forced, then skip to step 3.  Otherwise, continue.
     * 2. Attempt to load record from database.  If the device is offline, or the record exists
     * and was updated recently, return retrieved record.
     * 3. Reload and return resource from network.
     *
     * @param date Date of the day to load
     * @param forceReload True if the device should load the resource from the network regardless
     *                    of last read time.  If no connection is available, this is ignored.
     */
    suspend fun show(date: DateTime, forceReload: Boolean = false): Day? {
        return when {
            // forceReload only applies when connected. Offline, the next branch returns whatever
            // is stored, even if stale or null.
            forceReload && connectivityObserver.isConnected() -> showNetwork(date)
            !connectivityObserver.isConnected() -> showLocal(date)
            else -> {
                val day = showLocal(date)

                when {
                    // A network error here propagates; there is no fallback to the stale local
                    // day.
                    day == null || !day.wasUpdatedRecently -> showNetwork(date)
                    else -> day
                }
            }
        }
    }

    /**
     * Loads the given date and the next day if they exist and returns them in a list.  If the
     * first two days have fewer than 10 lesson plans in total, the day after them is loaded as
     * well.  Each day is loaded with [show].
     *
     * @param date The first date to load
     * @param forceReload Passed on to [show] for every loaded day
     */
    fun showUpcoming(
        date: DateTime,
        forceReload: Boolean = false,
        success: (List<Day>) -> Unit,
        failure: (Throwable) -> Unit,
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                val days = showUpcoming(date, forceReload)

                success(days)
            } catch (throwable: Throwable) {
                failure(throwable)
            }
        }
    }

    /**
     * Loads the given date and the next day if they exist and returns them in a list.  If the
     * first two days have fewer than 10 lesson plans in total, the day after them is loaded as
     * well.  Each day is loaded with [show].
     *
     * @param date The first date to load
     * @param forceReload Passed on to [show] for every loaded day
     */
    suspend fun showUpcoming(date: DateTime, forceReload: Boolean = false): List<Day> {
        val collector = emptyList<Day>().toMutableList()

        val day = show(date, forceReload)

        if (day != null) {
            collector.add(day)
        }

        // The next date is taken from the day's own nextDay link, not by adding one calendar day.
        val nextDayDate = day?.nextDay

        val nextDay = if (nextDayDate != null) {
            val nextDay = show(nextDayDate, forceReload)

            if (nextDay != null) {
                collector.add(nextDay)
            }

            nextDay
        } else {
            null
        }

        // If the total lesson plans for the first two days is less than 10, add another day
        if ((day?.lessonPlans?.size ?: 0) + (nextDay?.lessonPlans?.size ?: 0) < 10) {
            // The third date comes only from the second day, so no third day is loaded when the
            // second is missing.
            val nextNextDayDate = nextDay?.nextDay

            if (nextNextDayDate != null) {
                val nextNextDay = show(nextNextDayDate, forceReload)

                if (nextNextDay != null) {
                    collector.add(nextNextDay)
                }
            }
        }

        return collector
    }

    /**
     * Updates the rotation number on the given date to the given rotation.  This change will
     * invalidate all days after the given date.
     *
     * @param date the date to update
     * @param rotation the new rotation number for the given date
     */
    fun updateDayRotation(
        date: DateTime,
        rotation: Int,
        success: () -> Unit,
        failure: (Throwable) -> Unit,
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                updateDayRotation(date, rotation)

                success()
            } catch (throwable: Throwable) {
                failure(throwable)
            }
        }
    }

    /**
     * Updates the rotation number on the given date to the given rotation.  This change will
     * invalidate all days after the given date.
     *
     * @param date the date to update
     * @param rotation the new rotation number for the given date
     */
    suspend fun updateDayRotation(date: DateTime, rotation: Int) {
        daysApi.updateDayRotation(date, rotation)

        chalkDb.dayQueries.invalidateAfter(ChalkDate.wrap(date))
    }

    /**
     * Updates the sticky note on the given date to the given content.
     *
     * @param date the date to update
     * @param contents the new contents for the given date's sticky note
     */
    fun updateStickyNote(
        date: DateTime,
        contents: String,
        success: () -> Unit,
        failure: (Throwable) -> Unit,
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                updateStickyNote(date, contents)

                success()
            } catch (throwable: Throwable) {
                failure(throwable)
            }
        }
    }

    /**
     * Updates the sticky note on the given date to the given content.
     *
     * @param date the date to update
     * @param contents the new contents for the given date's sticky note
     */
    suspend fun updateStickyNote(date: DateTime, contents: String) {
        daysApi.updateStickyNote(date, contents)

        // Only the sticky note is updated locally; no days are invalidated.
        chalkDb.dayQueries.updateStickyNote(contents, ChalkDate.wrap(date))
    }

    /**
     * Destroys the off day with given ID.  This will result in the invalidation of all days in
     * the database.
     *
     * @param id The ID of the off day to be destroyed
     */
    fun destroyOffDay(
        id: Long,
        success: () -> Unit,
        failure: (Throwable) -> Unit,
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                destroyOffDay(id)

                success()
            } catch (throwable: Throwable) {
                failure(throwable)
            }
        }
    }
}
