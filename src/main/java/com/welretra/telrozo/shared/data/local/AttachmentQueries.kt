/*
 * Runs the SQL for the attachment table through a SqlDriver and turns result rows into Attachment
 * values or caller-built objects. Each write executes its statement and then calls notifyQueries
 * for the "attachment" table, so listening Query objects from index or findByAttachableId re-run.
 * Reads are lazy: a returned Query runs its SELECT only when executed, and each mapper reads the
 * six columns by position.
 */
package com.welretra.telrozo.shared.data.local

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class AttachmentQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Binds all six columns in table order; if the row clashes with a unique key, SQLite's REPLACE
   * deletes the old row and inserts this one.
   */
  public fun insertOrUpdate(attachment: Attachment) {
    driver.execute(1_803_946_801,
        """
    |REPLACE INTO attachment VALUES (?, ?, ?, ?, ?, ?)
    """.trimMargin(), 6) {
          bindLong(0, attachment.id)
          bindString(1, attachment.name)
          bindString(2, attachment.type)
          bindString(3, attachment.path)
          bindLong(4, attachment.attachableId)
          // fileId may be null, and a null is bound as is.
          bindString(5, attachment.fileId)
        }
    // Without this, observers of attachment queries would not see the change.
    notifyQueries(1_803_946_801) { emit ->
      emit("attachment")
    }
  }

  /**
   * Column positions 0 to 5 must match the table's column order; !! throws if a non-null column
   * reads null.
   */
  public fun <T : Any> index(mapper: (
    id: Long,
    name: String,
    type: String,
    path: String,
    attachableId: Long,
    fileId: String?,
  ) -> T): Query<T> = Query(-292_806_010, arrayOf("attachment"), driver, "Attachment.sq", "index",
      """SELECT * FROM attachment""") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)
    )
  }

  public fun index(): Query<Attachment> = index { id, name, type,
      path, attachableId, fileId ->
    Attachment(id, name, type, path, attachableId, fileId)
  }

  /**
   * Uses a custom Query so the attachableId is bound each time it executes.
   */
  public fun <T : Any> findByAttachableId(attachableId: Long, mapper: (
    id: Long,
    name: String,
    type: String,
    path: String,
    attachableId: Long,
    fileId: String?,
  ) -> T): Query<T> = FindByAttachableIdQuery(attachableId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)
    )
  }

  /**
   * attachableId_ keeps the lambda parameter from shadowing the function argument.
   */
  public fun findByAttachableId(attachableId: Long): Query<Attachment> = findByAttachableId(attachableId) { id, name, type, path, attachableId_, fileId ->
    Attachment(id, name, type, path, attachableId_, fileId)
  }

  /**
   * Notifies listeners even when no row matched the id.
   */
  public fun delete(id: Long) {
    driver.execute(-638_270_857, """DELETE FROM attachment WHERE id = ?""", 1) {
          bindLong(0, id)
        }
    notifyQueries(-638_270_857) { emit ->
      emit("attachment")
    }
  }

  public fun deleteByAttachableId(attachableId: Long) {
    driver.execute(20_913_896, """DELETE FROM attachment WHERE attachableId = ?""", 1) {
          bindLong(0, attachableId)
        }
    notifyQueries(20_913_896) { emit ->
      emit("attachment")
    }
  }

  public fun deleteAll() {
    driver.execute(-906_815_574, """DELETE FROM attachment""", 0)
    notifyQueries(-906_815_574) { emit ->
      emit("attachment")
    }
  }

  /**
   * Listens on the whole attachment table, so a write for any attachableId re-runs this query.
   */
  private inner class FindByAttachableIdQuery<out T : Any>(
    public val attachableId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("attachment", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("attachment", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(259_252_598, """SELECT * FROM attachment WHERE attachableId = ?""",
        mapper, 1) {
      bindLong(0, attachableId)
    }

    public override fun toString(): String = "Attachment.sq:findByAttachableId"
  }
}
