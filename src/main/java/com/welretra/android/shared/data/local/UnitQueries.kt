/*
 * Maps rows of the unit table to objects and writes changes back through a SqlDriver. Reads return
 * Query objects that run their SELECT only when executed. Each cursor row becomes a value by
 * column position, either through a caller's mapper or as a Unit. Every write statement then
 * notifies listeners keyed on "unit", so live queries on that table re-run. FindBySubjectIdQuery
 * keeps its subject id and binds it on each execution.
 */
package com.welretra.android.shared.data.local

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class UnitQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 5 assume SELECT * returns columns in this order; only column 1,
   * versionedUnitId, may be null, and the others are force-unwrapped.
   */
  public fun <T : Any> index(mapper: (id: Long, versionedUnitId: Long?, number: Double, title: String, color: String, subjectId: Long) -> T): Query<T> = Query(-157169641, arrayOf("unit"), driver, "Unit.sq", "index", "SELECT * FROM unit") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1),
      cursor.getDouble(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!
    )
  }

  public fun index(): Query<Unit> = index { id, versionedUnitId, number, title, color, subjectId ->
    Unit(
      id,
      versionedUnitId,
      number,
      title,
      color,
      subjectId
    )
  }

  public fun <T : Any> findBySubjectId(subjectId: Long, mapper: (id: Long, versionedUnitId: Long?, number: Double, title: String, color: String, subjectId: Long) -> T): Query<T> = FindBySubjectIdQuery(subjectId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1),
      cursor.getDouble(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!
    )
  }

  public fun findBySubjectId(subjectId: Long): Query<Unit> = findBySubjectId(subjectId) { id, versionedUnitId, number, title, color, subjectId_ ->
    Unit(
      id,
      versionedUnitId,
      number,
      title,
      color,
      subjectId_
    )
  }

  public fun insertOrUpdate(unit: Unit) {
    // With REPLACE, an insert whose key collides with an existing row overwrites that row instead
    // of failing; values bind in table column order.
    driver.execute(1586698432, """REPLACE INTO unit VALUES (?, ?, ?, ?, ?, ?)""", 6) {
      bindLong(0, unit.id)
      bindLong(1, unit.versionedUnitId)
      bindDouble(2, unit.number)
      bindString(3, unit.title)
      bindString(4, unit.color)
      bindLong(5, unit.subjectId)
    }
    // Without this emit, queries watching "unit" would keep showing stale rows.
    notifyQueries(1586698432) { emit ->
      emit("unit")
    }
  }

  public fun deleteAll() {
    // Having no WHERE clause, this removes every row, yet listeners still get one notification.
    driver.execute(-592868165, """DELETE FROM unit""", 0)
    notifyQueries(-592868165) { emit ->
      emit("unit")
    }
  }

  public fun delete(id: Long) {
    driver.execute(-728510714, """DELETE FROM unit WHERE id = ?""", 1) {
      bindLong(0, id)
    }
    notifyQueries(-728510714) { emit ->
      emit("unit")
    }
  }

  public fun deleteBySubjectId(subjectId: Long) {
    driver.execute(-722001430, """DELETE FROM unit WHERE subjectId = ?""", 1) {
      bindLong(0, subjectId)
    }
    notifyQueries(-722001430) { emit ->
      emit("unit")
    }
  }

  /**
   * The SQL takes a parameter, so it needs its own Query subclass; listeners attach to the same
   * "unit" key that writes emit.
   */
  private inner class FindBySubjectIdQuery<out T : Any>(
    public val subjectId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("unit", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("unit", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1433266780, """SELECT * FROM unit WHERE subjectId = ?""", mapper, 1) {
      bindLong(0, subjectId)
    }

    override fun toString(): String = "Unit.sq:findBySubjectId"
  }
}
