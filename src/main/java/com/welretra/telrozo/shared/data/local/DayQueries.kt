/*
 * Reads and writes rows of the day table through a SQLDelight SqlDriver, converting between stored
 * SQL values and ChalkDate and Kotlin types with the adapters held in Day.Adapter. Each read
 * method returns a Query that is run lazily and can map every row either through a caller-supplied
 * mapper or into a Day. Each write runs one SQL statement and then calls notifyQueries for "day".
 * That call reaches listeners that live queries register on the same table name, so they
 * re-execute after any change.
 */
package com.welretra.telrozo.shared.data.local

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.welretra.android.shared.data.date.ChalkDate

/**
 * Each cursor column index here, 0 to 12, matches the bind index used by insertOrUpdate, so both
 * sides rely on the table's column order staying the same.
 */
public class DayQueries(
    driver: SqlDriver,
    private val dayAdapter: Day.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns read with !! must hold a value, or mapping throws. Nullable columns skip their adapter
   * when the stored value is null, so the mapper receives null instead of a decoded value.
   */
  public fun <T : Any> findByClosestDate(date: ChalkDate, mapper: (
    date: ChalkDate,
    semesterId: Long,
    semesterRotation: Int,
    semesterDaysTeaching: Int?,
    isWorkingDay: Boolean,
    isSpecialDay: Boolean,
    rotationName: String,
    previousDay: ChalkDate?,
    nextDay: ChalkDate?,
    lastUpdate: ChalkDate,
    stickyNote: String?,
    offDayId: Long?,
    offDayName: String?,
  ) -> T): Query<T> = FindByClosestDateQuery(date) { cursor ->
    mapper(
      dayAdapter.dateAdapter.decode(cursor.getLong(0)!!),
      cursor.getLong(1)!!,
      dayAdapter.semesterRotationAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)?.let { dayAdapter.semesterDaysTeachingAdapter.decode(it) },
      cursor.getBoolean(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)?.let { dayAdapter.previousDayAdapter.decode(it) },
      cursor.getLong(8)?.let { dayAdapter.nextDayAdapter.decode(it) },
      dayAdapter.lastUpdateAdapter.decode(cursor.getLong(9)!!),
      cursor.getString(10),
      cursor.getLong(11),
      cursor.getString(12)
    )
  }

  /**
   * Builds a Day from the thirteen mapped values in column order.
   */
  public fun findByClosestDate(date: ChalkDate): Query<Day> = findByClosestDate(date) { date_,
      semesterId, semesterRotation, semesterDaysTeaching, isWorkingDay, isSpecialDay, rotationName,
      previousDay, nextDay, lastUpdate, stickyNote, offDayId, offDayName ->
    Day(
      date_,
      semesterId,
      semesterRotation,
      semesterDaysTeaching,
      isWorkingDay,
      isSpecialDay,
      rotationName,
      previousDay,
      nextDay,
      lastUpdate,
      stickyNote,
      offDayId,
      offDayName
    )
  }

  /**
   * Row decoding is the same as in findByClosestDate. Only the query that is run differs.
   */
  public fun <T : Any> findByDate(date: ChalkDate, mapper: (
    date: ChalkDate,
    semesterId: Long,
    semesterRotation: Int,
    semesterDaysTeaching: Int?,
    isWorkingDay: Boolean,
    isSpecialDay: Boolean,
    rotationName: String,
    previousDay: ChalkDate?,
    nextDay: ChalkDate?,
    lastUpdate: ChalkDate,
    stickyNote: String?,
    offDayId: Long?,
    offDayName: String?,
  ) -> T): Query<T> = FindByDateQuery(date) { cursor ->
    mapper(
      dayAdapter.dateAdapter.decode(cursor.getLong(0)!!),
      cursor.getLong(1)!!,
      dayAdapter.semesterRotationAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)?.let { dayAdapter.semesterDaysTeachingAdapter.decode(it) },
      cursor.getBoolean(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)?.let { dayAdapter.previousDayAdapter.decode(it) },
      cursor.getLong(8)?.let { dayAdapter.nextDayAdapter.decode(it) },
      dayAdapter.lastUpdateAdapter.decode(cursor.getLong(9)!!),
      cursor.getString(10),
      cursor.getLong(11),
      cursor.getString(12)
    )
  }

  /**
   * Convenience overload that produces Day objects.
   */
  public fun findByDate(date: ChalkDate): Query<Day> = findByDate(date) { date_, semesterId,
      semesterRotation, semesterDaysTeaching, isWorkingDay, isSpecialDay, rotationName, previousDay,
      nextDay, lastUpdate, stickyNote, offDayId, offDayName ->
    Day(
      date_,
      semesterId,
      semesterRotation,
      semesterDaysTeaching,
      isWorkingDay,
      isSpecialDay,
      rotationName,
      previousDay,
      nextDay,
      lastUpdate,
      stickyNote,
      offDayId,
      offDayName
    )
  }

  /**
   * Unlike the date lookups, this uses a plain Query with the table list arrayOf("day"), so
   * listener registration is handled by that Query, not by an inner class.
   */
  public fun <T : Any> getAll(mapper: (
    date: ChalkDate,
    semesterId: Long,
    semesterRotation: Int,
    semesterDaysTeaching: Int?,
    isWorkingDay: Boolean,
    isSpecialDay: Boolean,
    rotationName: String,
    previousDay: ChalkDate?,
    nextDay: ChalkDate?,
    lastUpdate: ChalkDate,
    stickyNote: String?,
    offDayId: Long?,
    offDayName: String?,
  ) -> T): Query<T> = Query(
      -745_022_374,
      arrayOf("day"),
      driver,
      "Day.sq",
      "getAll",
      "SELECT * FROM day"
  ) { cursor ->
    mapper(
      dayAdapter.dateAdapter.decode(cursor.getLong(0)!!),
      cursor.getLong(1)!!,
      dayAdapter.semesterRotationAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)?.let { dayAdapter.semesterDaysTeachingAdapter.decode(it) },
      cursor.getBoolean(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)?.let { dayAdapter.previousDayAdapter.decode(it) },
      cursor.getLong(8)?.let { dayAdapter.nextDayAdapter.decode(it) },
      dayAdapter.lastUpdateAdapter.decode(cursor.getLong(9)!!),
      cursor.getString(10),
      cursor.getLong(11),
      cursor.getString(12)
    )
  }

  /**
   * Produces one Day for each row of the table, in whatever order the database returns them.
   */
  public fun getAll(): Query<Day> = getAll { date, semesterId, semesterRotation,
      semesterDaysTeaching, isWorkingDay, isSpecialDay, rotationName, previousDay, nextDay,
      lastUpdate, stickyNote, offDayId, offDayName ->
    Day(
      date,
      semesterId,
      semesterRotation,
      semesterDaysTeaching,
      isWorkingDay,
      isSpecialDay,
      rotationName,
      previousDay,
      nextDay,
      lastUpdate,
      stickyNote,
      offDayId,
      offDayName
    )
  }

  /**
   * REPLACE inserts the row, or replaces an existing row that conflicts with it on a unique key. A
   * partial update cannot happen here: every column is rewritten from the Day.
   */
  public fun insertOrUpdate(day: Day) {
    driver.execute(-618_812_076, """REPLACE INTO day VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""",
        13) {
          bindLong(0, dayAdapter.dateAdapter.encode(day.date))
          bindLong(1, day.semesterId)
          bindLong(2, dayAdapter.semesterRotationAdapter.encode(day.semesterRotation))
          // Null optional fields are bound as SQL NULL without being encoded, which matches how
          // the readers decode them.
          bindLong(3, day.semesterDaysTeaching?.let { dayAdapter.semesterDaysTeachingAdapter.encode(it) })
          bindBoolean(4, day.isWorkingDay)
          bindBoolean(5, day.isSpecialDay)
          bindString(6, day.rotationName)
          bindLong(7, day.previousDay?.let { dayAdapter.previousDayAdapter.encode(it) })
          bindLong(8, day.nextDay?.let { dayAdapter.nextDayAdapter.encode(it) })
          bindLong(9, dayAdapter.lastUpdateAdapter.encode(day.lastUpdate))
          bindString(10, day.stickyNote)
          bindLong(11, day.offDayId)
          bindString(12, day.offDayName)
        }
    // Notifies even when the stored row is identical, so listening queries run again anyway.
    notifyQueries(-618_812_076) { emit ->
      emit("day")
    }
  }

  /**
   * Clears every row. Queries on "day" then return empty results after they re-run.
   */
  public fun deleteAll() {
    driver.execute(789_670_823, """DELETE FROM day""", 0)
    notifyQueries(789_670_823) { emit ->
      emit("day")
    }
  }

  /**
   * Changes only the off-day columns and leaves the rest of the row as it is. If no row has that
   * date, nothing changes but listeners are still notified.
   */
  public fun updateOffDay(
    offDayId: Long?,
    offDayName: String?,
    date: ChalkDate,
  ) {
    driver.execute(1_762_566_277, """
        |UPDATE day
        |SET offDayId = ?, offDayName = ?
        |WHERE date = ?
        """.trimMargin(), 3) {
          // Passing null for both arguments clears the off-day link for that date.
          bindLong(0, offDayId)
          bindString(1, offDayName)
          bindLong(2, dayAdapter.dateAdapter.encode(date))
        }
    notifyQueries(1_762_566_277) { emit ->
      emit("day")
    }
  }

  /**
   * Sets lastUpdate to the raw stored value 0, not through lastUpdateAdapter. Rows read back then
   * decode 0 with that adapter.
   */
  public fun invalidateAfter(date: ChalkDate) {
    // The bound date is encoded with dateAdapter, so the >= comparison runs on encoded values.
    driver.execute(-810_517_422, """UPDATE day SET lastUpdate = 0 WHERE date >= ?""", 1) {
          bindLong(0, dayAdapter.dateAdapter.encode(date))
        }
    notifyQueries(-810_517_422) { emit ->
      emit("day")
    }
  }

  /**
   * Both bounds are inclusive. If start encodes higher than end, no row matches and the statement
   * changes nothing.
   */
  public fun invalidateBetween(start: ChalkDate, end: ChalkDate) {
    driver.execute(-658_760_450, """UPDATE day SET lastUpdate = 0 WHERE date >= ? AND date <= ?""",
        2) {
          bindLong(0, dayAdapter.dateAdapter.encode(start))
          bindLong(1, dayAdapter.dateAdapter.encode(end))
        }
    notifyQueries(-658_760_450) { emit ->
      emit("day")
    }
  }

  /**
   * A null stickyNote stores SQL NULL, which removes the note for that date.
   */
  public fun updateStickyNote(stickyNote: String?, date: ChalkDate) {
    driver.execute(-1_515_259_309, """UPDATE day SET stickyNote = ? WHERE date = ?""", 2) {
          bindString(0, stickyNote)
          bindLong(1, dayAdapter.dateAdapter.encode(date))
        }
    notifyQueries(-1_515_259_309) { emit ->
      emit("day")
    }
  }

  /**
   * Same effect as invalidateAfter, but with no WHERE clause, so it covers every row.
   */
  public fun invalidateAll() {
    driver.execute(1_071_781_271, """UPDATE day SET lastUpdate = 0""", 0)
    notifyQueries(1_071_781_271) { emit ->
      emit("day")
    }
  }

  /**
   * Keeps the lookup date, so each execution binds the same value. Listeners are registered on the
   * driver under "day", which matches what the write methods emit.
   */
  private inner class FindByClosestDateQuery<out T : Any>(
    public val date: ChalkDate,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("day", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("day", listener = listener)
    }

    /**
     * With no ORDER BY, the row returned depends on the order in which the database scans the
     * table.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(422_334_024,
        """SELECT * FROM day WHERE date > ? OR date < ? LIMIT 1""", mapper, 2) {
      // The same encoded value is bound to both placeholders. The condition therefore matches any
      // row whose date differs from the given one, and at most one row is returned.
      val date = dayAdapter.dateAdapter.encode(date)
      bindLong(0, date)
      bindLong(1, date)
    }

    override fun toString(): String = "Day.sq:findByClosestDate"
  }

  /**
   * Exact-match lookup. Its listener registration is the same as in FindByClosestDateQuery.
   */
  private inner class FindByDateQuery<out T : Any>(
    public val date: ChalkDate,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("day", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("day", listener = listener)
    }

    /**
     * Returns the rows whose encoded date equals the given date's encoding, or an empty result if
     * there are none.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(862_290_477, """SELECT * FROM day WHERE date = ?""", mapper, 1) {
      bindLong(0, dayAdapter.dateAdapter.encode(date))
    }

    /**
     * The text is the query's file and label name and has no effect on execution.
     */
    override fun toString(): String = "Day.sq:findByDate"
  }
}
