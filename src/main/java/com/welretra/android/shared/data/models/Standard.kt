/*
 * Represents a standard with an id, a code, a description and a saving flag, and writes it to a
 * Parcel in field order. createFromParcel must read it back in that same order.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable

data class Standard(
    var id: Long = 0L,

    var code: String? = "",

    var description: String? = "",

    var saving: Boolean = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(code)
        dest.writeString(description)
        // saving is stored as 1 or 0, and any nonzero int reads back as true.
        dest.writeInt(if (saving) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Standard> {
        override fun createFromParcel(parcel: Parcel): Standard {
            return Standard(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Standard?> {
            return arrayOfNulls(size)
        }
    }
}
