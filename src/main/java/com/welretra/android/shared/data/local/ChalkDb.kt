/*
 * Declares the database handle as a transacter exposing three query groups. Its companion builds
 * an instance from a SqlDriver and returns the schema, delegating to the KClass extensions
 * newInstance and getSchema.
 */
package com.welretra.android.shared.data.local

import app.cash.sqldelight.Transacter

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.welretra.android.shared.data.local.local.getSchema
import com.welretra.android.shared.data.local.local.newInstance

interface ChalkDb : Transacter {
    val choggerEventQueries: ChoggerEventQueries
    val standardInstanceQueries: StandardInstanceQueries
    val unitQueries: UnitQueries

    companion object {
        /**
         * Lets callers write ChalkDb(driver).
         */
        operator fun invoke(driver: SqlDriver): ChalkDb =
            ChalkDb::class.newInstance(driver)

        fun getSchema() : SqlSchema<QueryResult.Value<kotlin.Unit>> = ChalkDb::class.getSchema()
    }
}
