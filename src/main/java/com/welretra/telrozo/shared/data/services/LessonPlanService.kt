/*
 * Keeps lesson plans in a local database in step with a remote API. Reads try the local store
 * first and otherwise fetch from the network. A network fetch writes the plan and its units,
 * attachments and standard instances in one transaction, then reads the plan back from the
 * database. Copy, move and the shifts call the API and then invalidate all cached days, while
 * update writes the server's returned fields into the local row. Each suspend operation also has a
 * callback variant that runs it on a global coroutine and reports either the result or any thrown
 * error.
 */
package com.welretra.telrozo.shared.data.services

import com.welretra.android.shared.data.coroutines.defaultDispatcher
import com.welretra.android.shared.data.mappers.mapToLocal
import com.welretra.telrozo.shared.data.local.ChalkDb
import com.welretra.telrozo.shared.data.mappers.mapToLocal
import com.welretra.telrozo.shared.data.mappers.mapToNetwork
import com.welretra.telrozo.shared.data.mappers.mapToNetworkUpdate
import com.welretra.telrozo.shared.data.mappers.mapToPublic
import com.welretra.telrozo.shared.data.models.CopyMoveTarget
import com.welretra.telrozo.shared.data.models.LessonPlan
import com.welretra.telrozo.shared.data.network.api.LessonPlansApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LessonPlanService(
    internal val chalkDb: ChalkDb,
    private val lessonPlansApi: LessonPlansApi
) {

    private suspend fun showLocal(
        sectionId: Long,
        lessonPlanNumber: Int
    ): LessonPlan? {
        // Yields null when no row matches the section and number, which is what lets show fall
        // through to the network.
        return chalkDb.lessonPlanQueries.show(sectionId, lessonPlanNumber).executeAsOneOrNull()?.mapToPublic()
    }

    private suspend fun showNetwork(
        sectionId: Long,
        lessonPlanNumber: Int,
        existingLessonPlan: LessonPlan? = null
    ): LessonPlan {
        // The API call runs before any database work, so a network failure leaves the local store
        // untouched.
        val lessonPlan = lessonPlansApi.show(sectionId, lessonPlanNumber)
        // A plan supplied by the caller takes precedence, and the stored copy is read only when
        // none is given. Both may be null for a plan never saved before.
        val existingOrCurrentLessonPlan = existingLessonPlan ?: showLocal(sectionId, lessonPlanNumber)
        // Wrapping the writes in a transaction makes the plan and its related rows replace the old
        // ones together, and a throw part way rolls them all back.
        chalkDb.transaction {
            chalkDb.lessonPlanQueries.insertOrUpdate(
                lessonPlan.mapToLocal(
                    existingOrCurrentLessonPlan
                )
            )
            // Related rows are synced only when the response carries an id. With a null id, only
            // the plan row itself is written.
            lessonPlan.id?.let { lessonPlanId ->
                // Units
                chalkDb.unitQueries.deleteBySubjectId(lessonPlan.subjectId)
                lessonPlan.units.forEach { unit ->
                    chalkDb.unitQueries.insertOrUpdate(unit.mapToLocal())

                }

                // Attachments
                chalkDb.attachmentQueries.deleteByAttachableId(lessonPlanId)
                // Both attachment lists are stored under the same plan id after the old rows are
                // deleted, so attachments the server no longer returns disappear locally.
                val allAttachments = lessonPlan.attachments.asSequence() + lessonPlan.googleDriveAttachments.asSequence()
                allAttachments.forEach { attachment ->
                    chalkDb.attachmentQueries.insertOrUpdate(
                        attachment.mapToLocal(
                            lessonPlanId
                        )
                    )
                }

                // Standard Instances
                chalkDb.standardInstanceQueries.deleteByStandardInstanceableId(lessonPlanId)
                lessonPlan.standards.forEach { standardInstance ->
                    chalkDb.standardInstanceQueries.insertOrUpdate(
                        standardInstance.mapToLocal(
                            lessonPlanId
                        )
                    )
                }
            }
        }

        // The result is read back from the database rather than built from the response, so
        // callers get the same shape that showLocal returns.
        return showLocal(sectionId, lessonPlanNumber)
            ?: error("LessonPlan that was just saved could not be retrieved from the database")
    }

    suspend fun copy(
        sectionId: Long,
        lessonPlanNumber: Int,
        targets: List<CopyMoveTarget>
    ) {
        lessonPlansApi.copy(sectionId, lessonPlanNumber, targets.map { it.mapToNetwork() })
        // This runs only if the API call returns without throwing, so a failed copy leaves the
        // cached days as they were.
        chalkDb.dayQueries.invalidateAll()
    }

    suspend fun move(
        sectionId: Long,
        lessonPlanNumber: Int,
        target: CopyMoveTarget
    ) {
        lessonPlansApi.move(sectionId, lessonPlanNumber, target.mapToNetwork())
        chalkDb.dayQueries.invalidateAll()
    }

    suspend fun shiftBackward(
        sectionId: Long,
        lessonPlanNumber: Int
    ) {
        // As with copy and move, the day cache is invalidated only after the server accepts the
        // shift.
        lessonPlansApi.shiftBackward(sectionId, lessonPlanNumber)
        chalkDb.dayQueries.invalidateAll()
    }

    suspend fun shiftForward(
        sectionId: Long,
        lessonPlanNumber: Int
    ) {
        lessonPlansApi.shiftForward(sectionId, lessonPlanNumber)
        chalkDb.dayQueries.invalidateAll()
    }

    suspend fun createPrivateLink(id: Long): String {
        // Only the uuid field of the response is returned.
        return lessonPlansApi.createPrivateLink(id).uuid
    }

    suspend fun show(
        sectionId: Long,
        lessonPlanNumber: Int,
        forceReload: Boolean = false,
        existingLessonPlan: LessonPlan? = null
    ): LessonPlan {
        // With forceReload false and a stored row present, no network call is made. With
        // forceReload true, the local lookup is skipped entirely.
        return when {
            forceReload -> showNetwork(sectionId, lessonPlanNumber, existingLessonPlan)
            else -> showLocal(sectionId, lessonPlanNumber) ?: showNetwork(sectionId, lessonPlanNumber, existingLessonPlan)
        }
    }

    suspend fun update(
        lessonPlan: LessonPlan
    ): LessonPlan {
        val updatedLessonPlan = lessonPlansApi.update(
            lessonPlan.sectionId, lessonPlan.lessonPlanNumber, lessonPlan.mapToNetworkUpdate()
        )
        // Content fields come from the server response, but sectionId and lessonPlanNumber come
        // from the input plan. Units, attachments and standards are not refreshed here.
        chalkDb.lessonPlanQueries.update(
            id = updatedLessonPlan.id,
            title = updatedLessonPlan.title,
            contents = updatedLessonPlan.contents,
            unitId = updatedLessonPlan.unitId,
            versionedUnitId = updatedLessonPlan.versionedUnitId,
            sectionId = lessonPlan.sectionId,
            lessonPlanNumber = lessonPlan.lessonPlanNumber
        )

        return showLocal(lessonPlan.sectionId, lessonPlan.lessonPlanNumber)
            ?: error("LessonPlan that was just updated could not be retrieved from the database")
    }

    /***********************************************************************************************************************
     ************************************************* Deferred ************************************************************
     **********************************************************************************************************************/

    // Callback variants: errors from the call or from the success callback are passed to failure.

    fun show(
        sectionId: Long,
        lessonPlanNumber: Int,
        forceReload: Boolean = false,
        existingLessonPlan: LessonPlan? = null,
        success: (LessonPlan) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // Returns at once. The job belongs to no lifecycle, so it keeps running after the caller
        // goes away, and both callbacks run on the dispatcher's thread. Because Throwable is
        // caught, cancellation also reaches failure, and failure can run after success has already
        // been called.
        GlobalScope.launch(defaultDispatcher) {
            try {
                success(show(sectionId, lessonPlanNumber, forceReload, existingLessonPlan))
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

    fun createPrivateLink(
        id: Long,
        success: (String) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                // Same pattern as the callback show: the link's uuid, or any error, is delivered
                // asynchronously.
                success(createPrivateLink(id))
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

    fun move(
        sectionId: Long,
        lessonPlanNumber: Int,
        target: CopyMoveTarget,
        success: () -> Unit,
        failure: (Throwable) -> Unit
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                // Success is called only after the move and the cache invalidation finish without
                // throwing.
                move(sectionId, lessonPlanNumber, target)
                success()
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

    fun shiftBackward(
        sectionId: Long,
        lessonPlanNumber: Int,
        success: () -> Unit,
        failure: (Throwable) -> Unit
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                shiftBackward(sectionId, lessonPlanNumber)
                success()
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

    fun shiftForward(
        sectionId: Long,
        lessonPlanNumber: Int,
        success: () -> Unit,
        failure: (Throwable) -> Unit
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                shiftForward(sectionId, lessonPlanNumber)
                success()
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

    fun copy(
        sectionId: Long,
        lessonPlanNumber: Int,
        targets: List<CopyMoveTarget>,
        success: () -> Unit,
        failure: (Throwable) -> Unit
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                // An empty targets list is passed to the API unchanged, and the day cache is still
                // invalidated afterwards.
                copy(sectionId, lessonPlanNumber, targets)
                success()
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

    fun update(
        lessonPlan: LessonPlan,
        success: (LessonPlan) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                // The plan handed to success is the copy read back from the database after the
                // local update.
                success(update(lessonPlan))
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }

}
