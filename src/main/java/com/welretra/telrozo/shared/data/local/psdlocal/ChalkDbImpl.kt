/*
 * Creates and exposes the local SQLite database through SQLDelight. ChalkDbImpl builds one query
 * object per table, and they all share the SqlDriver that is also given to TransacterImpl, so
 * their queries can run inside one transaction. Only the day and lesson plan queries receive
 * adapters for custom column types. Schema, at version 1, creates six tables, a lesson plan
 * summary view and two lesson plan indexes in one pass.
 */
package com.welretra.telrozo.shared.data.local.psdlocal

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.welretra.android.shared.data.local.ChoggerEventQueries
import com.welretra.android.shared.data.local.StandardInstanceQueries
import com.welretra.android.shared.data.local.UnitQueries
import com.welretra.telrozo.shared.data.local.AttachmentQueries
import com.welretra.telrozo.shared.data.local.ChalkDb
import com.welretra.telrozo.shared.data.local.Day
import com.welretra.telrozo.shared.data.local.DayQueries
import com.welretra.telrozo.shared.data.local.LessonPlan
import com.welretra.telrozo.shared.data.local.LessonPlanQueries

internal class ChalkDbImpl(
  driver: SqlDriver,
  dayAdapter: Day.Adapter,
  lessonPlanAdapter: LessonPlan.Adapter
) : TransacterImpl(driver), ChalkDb {
  override val attachmentQueries: AttachmentQueries = AttachmentQueries(driver)

  override val choggerEventQueries: ChoggerEventQueries = ChoggerEventQueries(driver)

  /**
   * dayAdapter converts the day table's custom-typed columns, such as the ChalkDate values that
   * the mappers read through dateTime.
   */
  override val dayQueries: DayQueries = DayQueries(driver, dayAdapter)

  override val lessonPlanQueries: LessonPlanQueries = LessonPlanQueries(driver, lessonPlanAdapter)

  override val standardInstanceQueries: StandardInstanceQueries = StandardInstanceQueries(driver)

  override val unitQueries: UnitQueries = UnitQueries(driver)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // Each statement runs with a null identifier, so the driver does not cache it, and with zero
      // bound parameters; trimMargin strips the leading bars from the SQL text.
      driver.execute(null, """
          |CREATE TABLE attachment (
          |    id INTEGER PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    type TEXT NOT NULL,
          |    path TEXT NOT NULL,
          |    attachableId INTEGER NOT NULL,
          |    fileId TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE choggerEvent (
          |    eventId TEXT PRIMARY KEY NOT NULL,
          |    interface TEXT NOT NULL,
          |    product TEXT NOT NULL,
          |    userId INTEGER NOT NULL,
          |    eventName TEXT NOT NULL,
          |    institutionId INTEGER,
          |    clientTime TEXT NOT NULL,
          |    extra TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // date is the primary key, so a second row for the same date conflicts with the first; the
      // flag and lastUpdate columns default to 0 when an insert omits them.
      driver.execute(null, """
          |CREATE TABLE day (
          |    date INTEGER NOT NULL PRIMARY KEY,
          |    semesterId INTEGER NOT NULL,
          |    semesterRotation INTEGER NOT NULL,
          |    semesterDaysTeaching INTEGER,
          |    isWorkingDay INTEGER NOT NULL DEFAULT 0,
          |    isSpecialDay INTEGER NOT NULL DEFAULT 0,
          |    rotationName TEXT NOT NULL,
          |    previousDay INTEGER,
          |    nextDay INTEGER,
          |    lastUpdate INTEGER NOT NULL DEFAULT 0,
          |    stickyNote TEXT,
          |    offDayId INTEGER,
          |    offDayName TEXT
          |)
          """.trimMargin(), 0)
      // Rows are keyed by (sectionId, lessonPlanNumber) rather than by id, which may be null; the
      // detailed view groups on the same pair.
      driver.execute(null, """
          |CREATE TABLE lessonPlan (
          |    id INTEGER,
          |    title TEXT NOT NULL,
          |    contents TEXT,
          |    color TEXT NOT NULL,
          |    lessonPlanNumber INTEGER NOT NULL,
          |    sectionId INTEGER NOT NULL,
          |    startTime TEXT NOT NULL,
          |    endTime TEXT NOT NULL,
          |    subjectId INTEGER NOT NULL,
          |    sectionName TEXT NOT NULL,
          |    scheduledDate INTEGER NOT NULL,
          |    isTeaching INTEGER NOT NULL,
          |    periodIndex INTEGER NOT NULL,
          |    unitId INTEGER,
          |    versionedUnitId INTEGER,
          |    PRIMARY KEY (sectionId, lessonPlanNumber)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE standardInstance (
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    standardId INTEGER NOT NULL,
          |    code TEXT,
          |    description TEXT,
          |    standardInstanceableId INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE unit (
          |    id INTEGER PRIMARY KEY,
          |    versionedUnitId INTEGER,
          |    number REAL NOT NULL,
          |    title TEXT NOT NULL,
          |    color TEXT NOT NULL,
          |    subjectId INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // The LEFT JOINs keep lesson plans that have no attachments, standards or unit. Because
      // attachments and standards are joined together, a plan with 2 attachments and 3 standards
      // yields 6 joined rows, so COUNT(DISTINCT ...) is needed to report 2 and 3. A plan whose id
      // is null matches nothing and gets counts of 0. The unit columns carry a unit_ prefix so
      // they do not collide with lessonPlan's own color and title.
      driver.execute(null, """
          |CREATE VIEW detailedLessonPlan AS
          |SELECT
          |    lessonPlan.*,
          |    COUNT(DISTINCT attachment.id) AS attachmentCount,
          |    COUNT(DISTINCT standardInstance.id) AS standardCount,
          |    unit.color AS unit_color,
          |    unit.title AS unit_title,
          |    unit.number AS unit_number
          |FROM lessonPlan
          |LEFT JOIN attachment ON attachment.attachableId = lessonPlan.id
          |LEFT JOIN standardInstance ON standardInstance.standardInstanceableId = lessonPlan.id
          |LEFT JOIN unit ON unit.id = lessonPlan.unitId
          |GROUP BY lessonPlan.sectionId, lessonPlan.lessonPlanNumber
          """.trimMargin(), 0)
      driver.execute(null, """CREATE INDEX index_scheduledDate ON lessonPlan(scheduledDate)""", 0)
      // At most one lesson plan may hold a given periodIndex on a scheduledDate; inserting a
      // second plan with the same pair fails with a uniqueness constraint error.
      driver.execute(null,
          """CREATE UNIQUE INDEX index_scheduledDate_and_periodIndex ON lessonPlan(scheduledDate, periodIndex)""",
          0)
      return QueryResult.Unit
    }

    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
