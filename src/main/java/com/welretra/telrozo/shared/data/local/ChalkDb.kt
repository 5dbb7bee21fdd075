/*
 * Declares the database entry point that exposes query objects for attachments, days and lesson
 * plans and runs transactions. The companion builds an instance from a driver plus adapters for
 * Day and LessonPlan columns, and hands out the schema, by calling extension functions from
 * psdlocal.
 */
package com.welretra.telrozo.shared.data.local

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.TransactionWithReturn
import app.cash.sqldelight.TransactionWithoutReturn
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.welretra.telrozo.shared.data.local.psdlocal.getSchema
import com.welretra.telrozo.shared.data.local.psdlocal.newInstance

public interface ChalkDb : Transacter, com.welretra.android.shared.data.local.ChalkDb {
  public val attachmentQueries: AttachmentQueries

  public val dayQueries: DayQueries

  public val lessonPlanQueries: LessonPlanQueries

  /**
   * With noEnclosing true, starting this inside another transaction throws.
   */
  public override fun transaction(noEnclosing: Boolean, body: TransactionWithoutReturn.() -> Unit)

  public override fun <R> transactionWithResult(noEnclosing: Boolean,
      bodyWithReturn: TransactionWithReturn<R>.() -> R): R

  public companion object {
    public operator fun invoke(
      driver: SqlDriver,
      dayAdapter: Day.Adapter,
      lessonPlanAdapter: LessonPlan.Adapter,
    ): ChalkDb = ChalkDb::class.newInstance(
        driver,
        dayAdapter,
        lessonPlanAdapter)

    /**
     * Calls getSchema again on every read.
     */
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = ChalkDb::class.getSchema()
  }
}
