package com.welretra.telrozo.shared.data.local.psdlocal

import database.Driver
import database.SqlSchema
import com.welretra.telrozo.shared.data.local.ChalkDb
import com.welretra.telrozo.shared.data.local.Day
import com.welretra.telrozo.shared.data.local.LessonPlan

fun db.DatabaseClass.getSchema(): SqlSchema = ChalkDbImpl.Schema

/**
 * Only the day and lessonPlan queries take adapters; the other tables are read without one.
 */
fun db.DatabaseClass.newInstance(
  driver: Driver,
  dayAdapter: Day.Adapter,
  lessonPlanAdapter: LessonPlan.Adapter
): ChalkDb = ChalkDbImpl(driver, dayAdapter, lessonPlanAdapter)
