/*
 * Runs the SQL for the choggerEvent table on a SqlDriver: a mapped select of all rows, a
 * positional insert and a delete of all rows. Both writes call notifyQueries with the table name
 * so that listening Query objects re-run, and the numeric ids key each statement and its
 * notification.
 */
package com.welretra.android.shared.data.local

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl

import app.cash.sqldelight.db.SqlDriver

class ChoggerEventQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * Cursor columns are read by position 0 to 7 in table order; only institutionId (column 5) may
     * be null, and the rest are forced non-null.
     */
    fun <T : Any> getAll(mapper: (
        eventId: String,
        interface_: String,
        product: String,
        userId: Long,
        eventName: String,
        institutionId: Long?,
        clientTime: String,
        extra: String,
    ) -> T): Query<T> = Query(996718117, arrayOf("choggerEvent"), driver, "ChoggerEvent.sq", "getAll", "SELECT * FROM choggerEvent") { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getLong(3)!!,
        cursor.getString(4)!!,
        cursor.getLong(5),
        cursor.getString(6)!!,
        cursor.getString(7)!!
      )
    }

    fun getAll(): Query<ChoggerEvent> = getAll { eventId, interface_, product, userId, eventName, institutionId, clientTime, extra ->
      ChoggerEvent(
        eventId,
        interface_,
        product,
        userId,
        eventName,
        institutionId,
        clientTime,
        extra
      )
    }

    fun insert(choggerEvent: ChoggerEvent) {
      // Binds all eight values in order; because VALUES names no columns, the table's column order
      // must match this binding order.
      driver.execute(1062293107, """INSERT INTO choggerEvent VALUES (?, ?, ?, ?, ?, ?, ?, ?)""", 8) {
        bindString(0, choggerEvent.eventId)
        bindString(1, choggerEvent.interface_)
        bindString(2, choggerEvent.product)
        bindLong(3, choggerEvent.userId)
        bindString(4, choggerEvent.eventName)
        // A null institutionId binds SQL NULL.
        bindLong(5, choggerEvent.institutionId)
        bindString(6, choggerEvent.clientTime)
        bindString(7, choggerEvent.extra)
      }
      notifyQueries(1062293107) { emit ->
        emit("choggerEvent")
      }
    }

    fun deleteAll() {
      driver.execute(1480735228, """DELETE FROM choggerEvent""", 0)
      notifyQueries(1480735228) { emit ->
        emit("choggerEvent")
      }
    }
}
