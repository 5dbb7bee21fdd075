/*
 * Holds a unit's ids, numeric position, title, color and subject id, and flattens them into an
 * Android Parcel and back. writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable
import java.text.DecimalFormat

data class Unit(
    var id: Long = 0,
    var versionedUnitId: Long? = null,
    var number: Double = 0.0,
    var title: String = "",
    var color: String = "",
    var subjectId: Long = 0
) : Parcelable {

    /**
     * Uses at most two decimals and drops trailing zeros, so 3.0 becomes "3" and 2.456 becomes
     * "2.46".
     */
    val numberString: String
        get() = UNIT_NUMBER_FORMAT.format(number)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        // A null id writes only the flag 0 and no long, so the reader checks the flag before
        // reading a long.
        if (versionedUnitId == null) {
            out.writeInt(0)
        }
        else {
            out.writeInt(1)
            out.writeLong(versionedUnitId!!)
        }
        out.writeDouble(number)
        out.writeString(title)
        out.writeString(color)
        out.writeLong(subjectId)
    }

    companion object {
        private val UNIT_NUMBER_FORMAT by lazy { DecimalFormat("#.##") }

        @JvmField val CREATOR: Parcelable.Creator<Unit> = object : Parcelable.Creator<Unit> {
            // Reads in the order writeToParcel wrote; title and color use !! because they were
            // written from non-null values.
            override fun createFromParcel(parcel: Parcel): Unit
                    = Unit(parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong())

            override fun newArray(size: Int): Array<Unit?> = arrayOfNulls(size)
        }
    }
}
