/*
 * SQLDelight database at schema version 1. Schema.create builds the choggerEvent, standardInstance
 * and unit tables on a fresh driver, and migrate returns without running any SQL. The class passes
 * its driver to TransacterImpl and to one query object per table, so queries and transactions all
 * go through that one driver.
 */
package com.welretra.android.shared.data.local.local

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.welretra.android.shared.data.local.ChalkDb
import com.welretra.android.shared.data.local.ChoggerEventQueries
import com.welretra.android.shared.data.local.StandardInstanceQueries
import com.welretra.android.shared.data.local.UnitQueries

internal class ChalkDbImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), ChalkDb {
  object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // eventId is the text primary key, and institutionId is the only nullable column in this
      // table.
      driver.execute(
          identifier = null,
          sql = """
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
          """.trimMargin(),
          parameters = 0,
      )
      // code and description may be null. standardInstanceableId is required, so every insert must
      // supply it.
      driver.execute(
          identifier = null,
          sql = """
          |CREATE TABLE standardInstance (
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    standardId INTEGER NOT NULL,
          |    code TEXT,
          |    description TEXT,
          |    standardInstanceableId INTEGER NOT NULL
          |)
          """.trimMargin(),
          parameters = 0,
      )
      // id is INTEGER PRIMARY KEY without NOT NULL, so in SQLite it aliases the rowid and a null
      // id is assigned automatically. number is stored as REAL.
      driver.execute(
          identifier = null,
          sql = """
          |CREATE TABLE unit (
          |    id INTEGER PRIMARY KEY,
          |    versionedUnitId INTEGER,
          |    number REAL NOT NULL,
          |    title TEXT NOT NULL,
          |    color TEXT NOT NULL,
          |    subjectId INTEGER NOT NULL
          |)
          """.trimMargin(),
          parameters = 0,
      )
      // The driver calls above run synchronously, so a completed QueryResult.Unit is returned.
      return QueryResult.Unit
    }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }

  /**
   * Each query wrapper receives the same driver that was handed to TransacterImpl.
   */
  override val choggerEventQueries: ChoggerEventQueries = ChoggerEventQueries(driver)

  override val standardInstanceQueries: StandardInstanceQueries = StandardInstanceQueries(driver)

  override val unitQueries: UnitQueries = UnitQueries(driver)
}
