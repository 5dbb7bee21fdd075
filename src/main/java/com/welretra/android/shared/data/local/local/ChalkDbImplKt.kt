/*
 * Extension functions on the ChalkDb class object that expose the schema and build the internal
 * ChalkDbImpl for a given driver.
 */
package com.welretra.android.shared.data.local.local

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.welretra.android.shared.data.local.ChalkDb
import kotlin.reflect.KClass

fun KClass<ChalkDb>.getSchema(): SqlSchema<QueryResult.Value<Unit>> = ChalkDbImpl.Schema

fun KClass<ChalkDb>.newInstance(driver: SqlDriver): ChalkDb = ChalkDbImpl(driver)
