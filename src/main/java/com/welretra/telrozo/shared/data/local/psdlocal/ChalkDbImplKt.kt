/*
 * Extension functions on ChalkDb::class give callers the schema and a new database without naming
 * the internal ChalkDbImpl; newInstance needs the same driver and adapters that its constructor
 * takes.
 */
package com.welretra.telrozo.shared.data.local.psdlocal

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.welretra.telrozo.shared.data.local.ChalkDb
import com.welretra.telrozo.shared.data.local.Day
import com.welretra.telrozo.shared.data.local.LessonPlan
import kotlin.reflect.KClass

fun KClass<ChalkDb>.getSchema(): SqlSchema<QueryResult.Value<Unit>> = ChalkDbImpl.Schema

fun KClass<ChalkDb>.newInstance(
  driver: SqlDriver,
  dayAdapter: Day.Adapter,
  lessonPlanAdapter: LessonPlan.Adapter
): ChalkDb = ChalkDbImpl(driver, dayAdapter, lessonPlanAdapter)
