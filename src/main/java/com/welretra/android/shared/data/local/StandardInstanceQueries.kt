/*
 * Wraps SQL statements on the standardInstance table. Reads return Query objects that map cursor
 * columns 0–4 into a StandardInstance, or into a caller's type through the generic overloads. Each
 * write runs one statement through the driver, then calls notifyQueries with the table name, so
 * listeners registered on "standardInstance" are told to re-run. findByStandardInstanceableId uses
 * a private inner Query subclass that binds its id on every execution.
 */
package com.welretra.android.shared.data.local

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class StandardInstanceQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Passes the StandardInstance constructor as the mapper, so columns map in table order.
   */
  public fun findByStandardInstanceableId(standardInstanceableId: Long): Query<StandardInstance>
      = findByStandardInstanceableId(standardInstanceableId) { id, standardId, code, description,
      standardInstanceableId_ ->
    StandardInstance(
      id,
      standardId,
      code,
      description,
      standardInstanceableId_
    )
  }

  /**
   * Columns are read by position, so the SELECT * result must keep the order id, standardId, code,
   * description, standardInstanceableId. The !! on columns 0, 1 and 4 throws if any of them is
   * null, while code and description may be null.
   */
  public fun <T : Any> findByStandardInstanceableId(standardInstanceableId: Long,
      mapper: (
    id: Long,
    standardId: Long,
    code: String?,
    description: String?,
    standardInstanceableId: Long,
  ) -> T): Query<T> = FindByStandardInstanceableIdQuery(standardInstanceableId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4)!!
    )
  }

  public fun index(): Query<StandardInstance> = index { id, standardId, code, description,
      standardInstanceableId ->
    StandardInstance(
      id,
      standardId,
      code,
      description,
      standardInstanceableId
    )
  }

  /**
   * Builds the Query from the library factory with fixed SQL, so no parameters are bound.
   */
  public fun <T : Any> index(mapper: (
    id: Long,
    standardId: Long,
    code: String?,
    description: String?,
    standardInstanceableId: Long,
  ) -> T): Query<T> = Query(-49207191, arrayOf("standardInstance"), driver, "StandardInstance.sq",
      "index", "SELECT * FROM standardInstance") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4)!!
    )
  }

  public fun insertOrUpdate(standardInstance: StandardInstance) {
    // REPLACE inserts the row, or replaces an existing row whose key conflicts, so all five
    // columns are overwritten. Bind indexes 0–4 follow the VALUES order.
    driver.execute(-285870930, """REPLACE INTO standardInstance VALUES (?, ?, ?, ?, ?)""", 5) {
          bindLong(0, standardInstance.id)
          bindLong(1, standardInstance.standardId)
          bindString(2, standardInstance.code)
          bindString(3, standardInstance.description)
          bindLong(4, standardInstance.standardInstanceableId)
        }
    // Emitting the table name notifies every listening query on standardInstance, including the
    // find and index queries.
    notifyQueries(-285870930) { emit ->
      emit("standardInstance")
    }
  }

  /**
   * Removes all rows with this standardInstanceableId; zero matches is not an error.
   */
  public fun deleteByStandardInstanceableId(standardInstanceableId: Long) {
    driver.execute(1081961298, """DELETE FROM standardInstance WHERE standardInstanceableId = ?""",
        1) {
          bindLong(0, standardInstanceableId)
        }
    notifyQueries(1081961298) { emit ->
      emit("standardInstance")
    }
  }

  public fun delete(id: Long) {
    driver.execute(-1676642060, """DELETE FROM standardInstance WHERE id = ?""", 1) {
          bindLong(0, id)
        }
    notifyQueries(-1676642060) { emit ->
      emit("standardInstance")
    }
  }

  public fun deleteAll() {
    // The statement has zero parameters, so no bind block is passed.
    driver.execute(1626108941, """DELETE FROM standardInstance""", 0)
    notifyQueries(1626108941) { emit ->
      emit("standardInstance")
    }
  }

  /**
   * Keeps standardInstanceableId so each execute re-binds it. Listeners attach per table, so any
   * standardInstance write notifies this query, even when the changed rows have another
   * standardInstanceableId.
   */
  private inner class FindByStandardInstanceableIdQuery<out T : Any>(
    public val standardInstanceableId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("standardInstance", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("standardInstance", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(697995168, """SELECT * FROM standardInstance
    |WHERE standardInstanceableId = ?""".trimMargin(), mapper, 1) {
      bindLong(0, standardInstanceableId)
    }

    override fun toString(): String = "StandardInstance.sq:findByStandardInstanceableId"
  }
}
