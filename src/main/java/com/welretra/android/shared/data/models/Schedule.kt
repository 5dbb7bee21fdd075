/*
 * Schedule wraps a mutable list of Period values and parcels them as a count followed by each
 * Period's own parcel data. The Parcel constructor reads that data back through Period.CREATOR,
 * one Period per counted entry.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable

data class Schedule(
        var periods: MutableList<Period> = ArrayList()) : Parcelable {
    constructor(source: Parcel) : this(
        source.readInt().let { size ->
            ArrayList<Period>(size).apply {
                for (i in 0 until size) {
                    add(Period.CREATOR.createFromParcel(source))
                }
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(periods.size)
        periods.forEach { period ->
            period.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Schedule> = object : Parcelable.Creator<Schedule> {
            override fun createFromParcel(source: Parcel): Schedule = Schedule(source)

            override fun newArray(size: Int): Array<Schedule?> = arrayOfNulls(size)
        }
    }
}
