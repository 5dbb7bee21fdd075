/*
 * Mutable time slot for a section, carrying start and end times, color, display name, lesson plan
 * number and teaching flag, that travels through an Android Parcel. writeToParcel and CREATOR must
 * stay in step, since each field is written and read in one fixed order, and adding or reordering
 * a field needs the same change in both.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable
import parcelers.LocalTimeParcel
import org.joda.time.LocalTime

/**
 * With no arguments, the start and end times both default to the local time at construction rather
 * than midnight.
 */
data class Period(
        var startTime: LocalTime = LocalTime(),
        var endTime: LocalTime = LocalTime(),
        var color: String = "",
        var prettyName: String = "",
        var sectionId: Long = 0,
        var lessonPlanNumber: Int = 0,
        var isTeaching: Boolean = true
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        LocalTimeParcel.write(startTime, dest, flags)
        LocalTimeParcel.write(endTime, dest, flags)
        dest.writeString(color)
        dest.writeString(prettyName)
        dest.writeLong(sectionId)
        dest.writeInt(lessonPlanNumber)
        // isTeaching is stored as the int 1 or 0, and createFromParcel reads any nonzero value
        // back as true.
        dest.writeInt((if (isTeaching) 1 else 0))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Period> = object : Parcelable.Creator<Period> {
            override fun createFromParcel(source: Parcel): Period = Period(
                    LocalTimeParcel.read(source),
                    LocalTimeParcel.read(source),
                    source.readString()!!,
                    source.readString()!!,
                    source.readLong(),
                    source.readInt(),
                    source.readInt() != 0
            )
            override fun newArray(size: Int): Array<Period?> = arrayOfNulls(size)
        }
    }
}
