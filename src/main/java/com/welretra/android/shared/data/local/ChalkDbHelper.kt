/*
 * Base for holders of a driver and database, with a clear that wipes stored rows.
 */
package com.welretra.android.shared.data.local

import app.cash.sqldelight.db.SqlDriver

abstract class ChalkDbHelper {
    abstract val driver: SqlDriver
    abstract val instance: ChalkDb

    /**
     * Leaves choggerEvent rows untouched; overrides may extend it.
     */
    open fun clear() {
        instance.standardInstanceQueries.deleteAll()
        instance.unitQueries.deleteAll()
    }
}
