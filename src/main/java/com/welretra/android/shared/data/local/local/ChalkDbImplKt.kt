package com.welretra.android.shared.data.local.local

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.welretra.android.shared.data.local.ChalkDb
import db.Database

/**
 * These public extensions let callers outside the module reach the internal ChalkDbImpl.
 */
val Database.schema: SqlSchema
  get() = ChalkDbImpl.Schema

fun Database.newInstance(driver: SqlDriver): ChalkDb = ChalkDbImpl(driver)
