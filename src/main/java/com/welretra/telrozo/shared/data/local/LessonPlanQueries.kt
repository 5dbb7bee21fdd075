/*
 * Reads and writes lesson plans in the lessonPlan table through a SqlDriver, and exposes two
 * observable reads over the detailedLessonPlan view. Each read maps a cursor row, column by
 * column, into a caller-supplied mapper or, by default, into DetailedLessonPlan. The lesson plan
 * number, scheduled date and period index pass through the adapters in lessonPlanAdapter on the
 * way in and out. Each write runs one statement and then notifies listeners of lessonPlan, so live
 * FindByDateQuery and ShowQuery results re-run. Those two reads also listen on attachment,
 * standardInstance and unit, which no write here emits.
 */
package com.welretra.telrozo.shared.data.local

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

import com.welretra.android.shared.data.date.ChalkDate

/**
 * lessonPlanAdapter must encode the same way for inserts, WHERE filters and reads; a date or
 * number encoded one way and compared another way will match no rows.
 */
class LessonPlanQueries(
    driver: SqlDriver,
    private val lessonPlanAdapter: LessonPlan.Adapter,
) : TransacterImpl(driver) {

  /**
   * Because the query uses SELECT *, indexes 0 to 19 must follow the column order of the
   * detailedLessonPlan view. Columns read with !! throw NullPointerException if the view yields
   * null there. Only id, contents, unitId, versionedUnitId, unitTitle, unitColor and unitDuration
   * may be null. Columns 4, 10 and 12 are stored as integers and decoded to Int, ChalkDate and
   * Int.
   */
  public fun <T : Any> findByDate(date: ChalkDate, mapper: (
    id: Long?,
    title: String,
    contents: String?,
    color: String,
    lessonPlanNumber: Int,
    sectionId: Long,
    startTime: String,
    endTime: String,
    subjectId: Long,
    sectionName: String,
    scheduledDate: ChalkDate,
    isTeaching: Boolean,
        periodIndex: Int,
    unitId: Long?,
    versionedUnitId: Long?,
    attachmentCount: Long,
    standardInstanceCount: Long,
    unitTitle: String?,
    unitColor: String?,
    unitDuration: Double?,
  ) -> T): Query<T> = FindByDateQuery(date) { cursor ->
    mapper(
      cursor.getLong(0),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      lessonPlanAdapter.lessonPlanNumberAdapter.decode(cursor.getLong(4)!!),
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!,
      lessonPlanAdapter.scheduledDateAdapter.decode(cursor.getLong(10)!!),
      cursor.getBoolean(11)!!,
      lessonPlanAdapter.periodIndexAdapter.decode(cursor.getLong(12)!!),
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getString(17),
      cursor.getString(18),
      cursor.getDouble(19),
    )
  }

  /**
   * Passes every column straight to DetailedLessonPlan in the same order; rows arrive sorted by
   * periodIndex ascending.
   */
  public fun findByDate(date: ChalkDate): Query<DetailedLessonPlan> = findByDate(date) {
      id, title, contents, color, lessonPlanNumber, sectionId, startTime, endTime, subjectId, sectionName, scheduledDate, isTeaching, periodIndex, unitId, versionedUnitId, attachmentCount, standardInstanceCount, unitTitle, unitColor, unitDuration ->
    DetailedLessonPlan(
      id, title, contents, color, lessonPlanNumber, sectionId, startTime, endTime,
      subjectId, sectionName, scheduledDate, isTeaching, periodIndex, unitId, versionedUnitId,
      attachmentCount, standardInstanceCount, unitTitle, unitColor,
      unitDuration
    )
  }

  /**
   * Uses the same column mapping as findByDate but filters by section and lesson plan number.
   * Nothing in the SQL limits the result to one row, so a repeated pair of keys yields several
   * rows.
   */
  public fun <T : Any> show(
    sectionId: Long,
    lessonPlanNumber: Int,
    mapper: (
      id: Long?,
      title: String,
      contents: String?,
      color: String,
      lessonPlanNumber: Int,
      sectionId: Long,
      startTime: String,
      endTime: String,
      subjectId: Long,
      sectionName: String,
      scheduledDate: ChalkDate,
      isTeaching: Boolean,
      periodIndex: Int,
      unitId: Long?,
      versionedUnitId: Long?,
      attachmentCount: Long,
      standardInstanceCount: Long,
      unitTitle: String?,
      unitColor: String?,
      unitDuration: Double?,
    ) -> T,
  ): Query<T> = ShowQuery(sectionId, lessonPlanNumber) { cursor ->
    mapper(
      cursor.getLong(0),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      lessonPlanAdapter.lessonPlanNumberAdapter.decode(cursor.getLong(4)!!),
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!,
      lessonPlanAdapter.scheduledDateAdapter.decode(cursor.getLong(10)!!),
      cursor.getBoolean(11)!!,
      lessonPlanAdapter.periodIndexAdapter.decode(cursor.getLong(12)!!),
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getString(17),
      cursor.getString(18),
      cursor.getDouble(19),
    )
  }

  /**
   * Default mapping into DetailedLessonPlan, in the same argument order as the mapper above.
   */
  public fun show(sectionId: Long, lessonPlanNumber: Int):
      Query<DetailedLessonPlan> = show(sectionId, lessonPlanNumber) {
      id, title, contents, color, lessonPlanNumber, sectionId, startTime, endTime, subjectId,
      sectionName, scheduledDate, isTeaching, periodIndex, unitId, versionedUnitId,
      attachmentCount, standardInstanceCount, unitTitle, unitColor, unitDuration ->
    DetailedLessonPlan(
      id, title, contents, color, lessonPlanNumber, sectionId, startTime, endTime,
      subjectId, sectionName, scheduledDate, isTeaching, periodIndex, unitId, versionedUnitId,
      attachmentCount, standardInstanceCount, unitTitle, unitColor, unitDuration
    )
  }

  /**
   * The statement names no columns, so the 15 bound values must follow the lessonPlan table's
   * column order. REPLACE deletes any row that conflicts on a unique key and inserts the new one,
   * so an existing plan is overwritten whole rather than merged.
   */
  public fun insertOrUpdate(lessonPlan: LessonPlan) {
    driver.execute(-983816433, """
    |REPLACE INTO lessonPlan VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 15) {
      bindLong(0, lessonPlan.id)
      bindString(1, lessonPlan.title)
      bindString(2, lessonPlan.contents)
      bindString(3, lessonPlan.color)
      bindLong(4,
          lessonPlanAdapter.lessonPlanNumberAdapter.encode(lessonPlan.lessonPlanNumber))
      bindLong(5, lessonPlan.sectionId)
      bindString(6, lessonPlan.startTime)
      bindString(7, lessonPlan.endTime)
      bindLong(8, lessonPlan.subjectId)
      bindString(9, lessonPlan.sectionName)
      bindLong(10, lessonPlanAdapter.scheduledDateAdapter.encode(lessonPlan.scheduledDate))
      bindBoolean(11, lessonPlan.isTeaching)
      bindLong(12, lessonPlanAdapter.periodIndexAdapter.encode(lessonPlan.periodIndex))
      bindLong(13, lessonPlan.unitId)
      bindLong(14, lessonPlan.versionedUnitId)
    }
    // Notifies after execute returns, so listening queries, such as a FindByDateQuery for this
    // plan's date, re-run and see the new row.
    notifyQueries(-983816433) { emit ->
      emit("lessonPlan")
    }
  }

  /**
   * Rows are matched by sectionId and lessonPlanNumber rather than id, so id itself can be
   * rewritten here. Columns not listed, such as color, times and scheduledDate, keep their stored
   * values. If no row matches, nothing changes and no error is raised.
   */
  public fun update(
    id: Long?,
    title: String,
    contents: String?,
    unitId: Long?,
    versionedUnitId: Long?,
    sectionId: Long,
    lessonPlanNumber: Int,
  ) {
    driver.execute(-2114629773, """
    |UPDATE lessonPlan
        |SET id = ?, title = ?, contents = ?, unitId = ?, versionedUnitId = ?
        |WHERE sectionId = ? AND lessonPlanNumber = ?
    """.trimMargin(), 7) {
      bindLong(0, id)
      bindString(1, title)
      bindString(2, contents)
      bindLong(3, unitId)
      bindLong(4, versionedUnitId)
      bindLong(5, sectionId)
      bindLong(6, lessonPlanAdapter.lessonPlanNumberAdapter.encode(lessonPlanNumber))
    }
    notifyQueries(-2114629773) { emit ->
      emit("lessonPlan")
    }
  }

  /**
   * Rewrites only id, keyed the same way as update. For example, setId(42, 7, 3) gives id 42 to
   * the row in section 7 with lesson plan number 3, even if that row's id was null.
   */
  public fun setId(
    id: Long?,
    sectionId: Long,
    lessonPlanNumber: Int,
  ) {
    driver.execute(899457331, """
    |UPDATE lessonPlan
        |SET id = ?
        |WHERE sectionId = ? AND lessonPlanNumber = ?
    """.trimMargin(), 3) {
      bindLong(0, id)
      bindLong(1, sectionId)
      bindLong(2, lessonPlanAdapter.lessonPlanNumberAdapter.encode(lessonPlanNumber))
    }
    notifyQueries(899457331) { emit ->
      emit("lessonPlan")
    }
  }

  /**
   * Compares encoded values, so this matches only rows whose scheduledDate was stored through the
   * same scheduledDateAdapter encoding.
   */
  public fun deleteByDate(date: ChalkDate) {
    driver.execute(-938368678, """DELETE FROM lessonPlan WHERE scheduledDate = ?""", 1) {
      bindLong(0, lessonPlanAdapter.scheduledDateAdapter.encode(date))
    }
    notifyQueries(-938368678) { emit ->
      emit("lessonPlan")
    }
  }

  /**
   * Empties lessonPlan only; rows in attachment, standardInstance and unit are not touched by this
   * statement.
   */
  public fun deleteAll() {
    driver.execute(-1059682036, """DELETE FROM lessonPlan""", 0)
    notifyQueries(-1059682036) { emit ->
      emit("lessonPlan")
    }
  }

  /**
   * Keeps the date so that execute can bind it again each time the query re-runs after a change
   * notification.
   */
  private inner class FindByDateQuery<out T : Any>(
    public val date: ChalkDate,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      // Listening on four tables means edits to attachments, standards or units also refresh the
      // counts and unit fields in the view's rows, not only lesson plan edits.
      driver.addListener("lessonPlan", "attachment", "standardInstance", "unit", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("lessonPlan", "attachment", "standardInstance", "unit",
          listener = listener)
    }

    /**
     * Ordering by periodIndex ascending gives a day's plans in period order, for example periods
     * 0, 1, 2.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-633073304, """
    |SELECT * FROM detailedLessonPlan WHERE scheduledDate = ? ORDER BY periodIndex ASC
    """.trimMargin(), mapper, 1) {
      bindLong(0, lessonPlanAdapter.scheduledDateAdapter.encode(date))
    }

    public override fun toString(): String = "LessonPlan.sq:findByDate"
  }

  /**
   * Keeps both keys so that execute can bind them again on every re-run.
   */
  private inner class ShowQuery<out T : Any>(
    public val sectionId: Long,
    public val lessonPlanNumber: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("lessonPlan", "attachment", "standardInstance", "unit", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("lessonPlan", "attachment", "standardInstance", "unit",
          listener = listener)
    }

    /**
     * Binds the lesson plan number through the same adapter that insertOrUpdate used, so the
     * comparison matches the stored form.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-386624473, """
    |SELECT * FROM detailedLessonPlan
        |WHERE sectionId = ?
        |AND lessonPlanNumber = ?
    """.trimMargin(), mapper, 2) {
      bindLong(0, sectionId)
      bindLong(1, lessonPlanAdapter.lessonPlanNumberAdapter.encode(lessonPlanNumber))
    }

    /**
     * Label returned when the query is printed, for example in logs.
     */
    public override fun toString(): String = "LessonPlan.sq:show"
  }
}
