/*
 * Wraps the subject and standard-group network APIs so callers work with public NewSubject models:
 * each suspend method maps its input to the network form, makes one or two API calls, and maps the
 * reply back. Edits to nested lists are sent as a whole-subject update with a rewritten list,
 * where removals are marked with a destroy flag instead of being dropped. Only show calls both
 * APIs, merging group standards into the subject. The callback overloads run the suspend methods
 * in GlobalScope on defaultDispatcher and report through success or failure.
 */
package com.welretra.android.shared.data.services

import com.welretra.android.shared.data.coroutines.defaultDispatcher
import com.welretra.android.shared.data.mappers.mapToNetwork
import com.welretra.android.shared.data.mappers.mapToPublic
import com.welretra.android.shared.data.models.NewSection
import com.welretra.android.shared.data.models.NewStandardGroupInstance
import com.welretra.android.shared.data.models.NewSubject
import com.welretra.android.shared.data.network.api.StandardGroupsApi
import com.welretra.android.shared.data.network.api.SubjectsApi
import com.welretra.android.shared.data.network.models.StandardGroupInstance
import com.welretra.android.shared.data.network.models.Subject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SubjectService(
        private val subjectsApi: SubjectsApi,
        private val standardGroupsApi: StandardGroupsApi
) {

    // async

    suspend fun addStandardGroup(
        subject: NewSubject,
        standardGroupId: Long
    ): NewSubject {
        val networkSubject = subject.mapToNetwork()
        // The new instance is appended with only its standardGroupId set, and nothing checks for
        // duplicates, so adding the same group twice sends two entries.
        val standardGroupInstances = subject.standardGroupInstances.map { it.mapToNetwork() } +
                StandardGroupInstance(standardGroupId = standardGroupId)

        return subjectsApi.update(networkSubject.copy(standardGroupInstances = standardGroupInstances)).mapToPublic()
    }

    suspend fun create(subject: NewSubject): NewSubject {
        val networkSubject = subject.mapToNetwork()
        return subjectsApi.create(networkSubject).mapToPublic()
    }

    // Deleting the last remaining section destroys the whole subject
    suspend fun deleteSection(subject: NewSubject, section: NewSection): NewSubject? {
        // Only the count is checked, not which section is passed. A subject with one section is
        // destroyed and null is returned, whatever section was given.
        if (subject.sections.size <= 1) {
            subjectsApi.destroy(subject.id)
            return null
        } else {
            val networkSubject = subject.mapToNetwork()
            // Every section is still sent. The one whose id matches gets destroy = true, so with
            // sections 1, 2 and 3, deleting 2 sends all three with only 2 flagged.
            val sections = subject.sections.map { it.mapToNetwork(destroy = it.id == section.id) }
            return subjectsApi.update(networkSubject.copy(sections = sections)).mapToPublic()
        }
    }

    suspend fun index(semesterId: Long): List<NewSubject> {
        val networkSubjects = subjectsApi.index(semesterId)
        return networkSubjects.map { it.mapToPublic() }
    }

    suspend fun removeStandardGroup(
        subject: NewSubject,
        standardGroupInstance: NewStandardGroupInstance
    ): NewSubject {
        val networkSubject = subject.mapToNetwork()
        // As with sections, the matching instance stays in the list and is flagged for destruction
        // rather than filtered out.
        val standardGroupInstances = subject.standardGroupInstances.map {
            it.mapToNetwork(destroy = it.id == standardGroupInstance.id)
        }

        return subjectsApi.update(networkSubject.copy(standardGroupInstances = standardGroupInstances)).mapToPublic()
    }

    suspend fun show(subjectId: Long): NewSubject {
        val subject = subjectsApi.show(subjectId).mapToPublic()

        // All group ids are fetched in a single index call, instead of one request per instance.
        val standardGroupIds = subject.standardGroupInstances.map { standardGroupInstance -> standardGroupInstance.standardGroupId }
        val standardGroups = standardGroupsApi.index(standardGroupIds).map { it.mapToPublic() }
        val standardGroupInstances = subject.standardGroupInstances.map { standardGroupInstance ->
            val standardGroup = standardGroups.find { it.id == standardGroupInstance.standardGroupId }
            // If the index reply has no group with a matching id, the instance keeps the standards
            // it already had. For example, instances for groups 5 and 9 with only group 5 returned
            // leave 9's standards unchanged.
            val standards = standardGroup?.standards ?: standardGroupInstance.standards
            standardGroupInstance.copy(standards = standards)
        }

        return subject.copy(standardGroupInstances = standardGroupInstances)
    }

    suspend fun update(subject: NewSubject): NewSubject {
        // The whole subject is sent as given, so any nested edits must already be in the model.
        val networkSubject = subject.mapToNetwork()
        return subjectsApi.update(networkSubject).mapToPublic()
    }

    // callback

    fun create(
        subject: NewSubject,
        success: ((NewSubject) -> Unit),
        failure: ((Throwable) -> Unit)
    ) {
        // GlobalScope is tied to no lifecycle, so the request keeps running after the caller is
        // gone, and both callbacks run on a defaultDispatcher thread rather than the caller's.
        GlobalScope.launch(defaultDispatcher) {
            try {
                // Because success is called inside the try block, an exception thrown by the
                // success callback itself also goes to failure.
                success(create(subject))
            } catch (throwable: Throwable) {
                failure(throwable)
            }
        }
    }

    fun update(
        subject: NewSubject,
        success: ((NewSubject) -> Unit),
        failure: ((Throwable) -> Unit)
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                success(update(subject))
            } catch (throwable: Throwable) {
                failure(throwable)
            }
        }
    }

    fun index(semesterId: Long, success: ((List<NewSubject>) -> Unit), failure: ((Throwable) -> Unit)) {
        // Same pattern as create: this returns at once, and the result arrives later through one
        // of the callbacks.
        GlobalScope.launch(defaultDispatcher) {
            try {
                success(index(semesterId))
            } catch (throwable: Throwable) {
                failure(throwable)
            }
        }
    }

    fun addStandardGroup(
        subject: NewSubject,
        standardGroupId: Long,
        success: ((NewSubject) -> Unit),
        failure: ((Throwable) -> Unit)
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                success(addStandardGroup(subject, standardGroupId))
            } catch (throwable: Throwable) {
                failure(throwable)
            }
        }
    }

    fun removeStandardGroup(
        subject: NewSubject,
        standardGroupInstance: NewStandardGroupInstance,
        success: ((NewSubject) -> Unit),
        failure: ((Throwable) -> Unit)
    ) {
        GlobalScope.launch(defaultDispatcher) {
            try {
                success(removeStandardGroup(subject, standardGroupInstance))
            } catch (throwable: Throwable) {
                failure(throwable)
            }
        }
    }

    fun deleteSection(
        subject: NewSubject,
        section: NewSection,
        success: ((NewSubject?) -> Unit),
        failure: ((Throwable) -> Unit)
    ) {
        // On success the value may be null, meaning the whole subject was destroyed because its
        // last section was removed.
        GlobalScope.launch(defaultDispatcher) {
            try {
                success(deleteSection(subject, section))
            } catch (throwable: Throwable) {
                failure(throwable)
            }
        }
    }

    fun show(subjectId: Long, success: ((NewSubject) -> Unit), failure: ((Throwable) -> Unit)) {
        // Failure of either the subject fetch or the standard-group fetch ends up here, and no
        // partial subject is delivered.
        GlobalScope.launch(defaultDispatcher) {
            try {
                success(show(subjectId))
            } catch (throwable: Throwable) {
                failure(throwable)
            }
        }
    }
}
