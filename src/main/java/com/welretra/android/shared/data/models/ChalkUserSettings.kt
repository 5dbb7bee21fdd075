/*
 * Parcelable settings holder that carries a single integer, written to a parcel and rebuilt from
 * one.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable

data class ChalkUserSettings(var setup: Int = 0) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The single int written here is the only value createFromParcel reads back, so the two
        // must stay in step.
        out.writeInt(setup)
    }

    companion object CREATOR : Parcelable.Creator<ChalkUserSettings> {
        override fun createFromParcel(parcel: Parcel): ChalkUserSettings {
            return ChalkUserSettings(parcel.readInt())
        }

        override fun newArray(size: Int): Array<ChalkUserSettings?> {
            return arrayOfNulls(size)
        }
    }

}
