/*
 * Mutable named off day that can be passed through an Android Parcel, written as id and then name
 * and read back in that order.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable

data class OffDay(
        var id: Long = 0,
        var name: String = "") : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OffDay> = object : Parcelable.Creator<OffDay> {
            // The name is read with a non-null assertion, so a parcel holding a null string there
            // throws instead of building an OffDay.
            override fun createFromParcel(source: Parcel): OffDay = OffDay(
                    source.readLong(),
                    source.readString()!!
            )
            override fun newArray(size: Int): Array<OffDay?> = arrayOfNulls(size)
        }
    }
}
