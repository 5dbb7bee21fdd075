/*
 * Holds one attendance flag, smart attendance, which defaults to true, and moves it through a
 * Parcel as a single int.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable

data class AttendanceSettings(var smartAttendance: Boolean = true) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag is written as 1 or 0, and createFromParcel treats any nonzero int as true.
        out.writeInt(if (smartAttendance) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AttendanceSettings> {
        override fun createFromParcel(parcel: Parcel) = AttendanceSettings(parcel.readInt() != 0)
        override fun newArray(size: Int) = arrayOfNulls<AttendanceSettings>(size)
    }
}
