/*
 * Maps subjects between the public and network models, converting the nested group-instance and
 * section lists through their own mappers.
 */
package com.welretra.android.shared.data.mappers

import com.welretra.android.shared.data.models.NewSection
import com.welretra.android.shared.data.models.NewStandardGroupInstance
import com.welretra.android.shared.data.models.NewSubject
import com.welretra.android.shared.data.network.models.Section
import com.welretra.android.shared.data.network.models.StandardGroupInstance
import com.welretra.android.shared.data.network.models.Subject

/**
 * Each public list is mapped twice, so the plain field and its Attributes counterpart receive
 * equal lists. Every nested item gets the default destroy value of false, because the mappers are
 * referenced without arguments.
 */
fun NewSubject.mapToNetwork(): Subject =
    Subject(
        id = id,
        name = name,
        color = color,
        isTeaching = isTeaching,
        semesterId = semesterId,
        standardGroupInstances = standardGroupInstances.map(NewStandardGroupInstance::mapToNetwork),
        standardGroupInstancesAttributes = standardGroupInstances.map(NewStandardGroupInstance::mapToNetwork),
        sections = sections.map(NewSection::mapToNetwork),
        sectionsAttributes = sections.map(NewSection::mapToNetwork)
    )

/**
 * Only standardGroupInstances and sections are read back. standardGroupInstancesAttributes and sectionsAttributes are
 * ignored.
 */
fun Subject.mapToPublic(): NewSubject =
    NewSubject(
        id = id,
        name = name,
        color = color,
        isTeaching = isTeaching,
        semesterId = semesterId,
        standardGroupInstances = standardGroupInstances.map(StandardGroupInstance::mapToPublic),
        sections = sections.map(Section::mapToPublic)
    )
