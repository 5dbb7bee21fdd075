/*
 * Bundles one lesson's schedule and display fields into a Parcelable so Parcelize generates the
 * code to pass them between Android components.
 */
package com.welretra.telrozo.data.parcels

import android.os.Parcelable

import com.welretra.android.shared.data.date.ChalkDate

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

import parcelers.DateParcelHelper

// ChalkDate is written and read through a custom parceler
@Parcelize
@TypeParceler<ChalkDate, DateParcelHelper>()
/**
 * Every property has a default, so a no-argument call builds an instance; scheduledDate then takes
 * the date at construction time.
 */
data class SimpleLessonParcel(
    val id: Long? = null,
    val sectionId: Long = 0L,
    val subjectId: Long = 0L,
    val lessonPlanNumber: Int = 0,
    val sectionName: String = "",
    val title: String = "",
    val color: String = "",
    val scheduledDate: ChalkDate = ChalkDate.now(),
    val startTime: String = "",
    val endTime: String = "",
    val unitColor: String? = null,
    val unitTitle: String? = null,
    val unitNumber: Double? = null
) : Parcelable
