/*
 * TelrozoUserSettings stores a setup value and three boolean options, and parcels each boolean as
 * 1 or 0 in the same order the Parcel constructor reads them. The alphaDayCycle option decides how
 * formatRotationNumber shows a day.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable

data class TelrozoUserSettings(var setup: Int = 0,
                                 var alphaDayCycle: Boolean = false,
                                 var offdaysAffectRotation: Boolean = false,
                                 var androidWalkthrough: Boolean = false) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            0 != source.readInt(),
            0 != source.readInt(),
            0 != source.readInt()
    )

    // With an alpha day cycle, day 1 is shown as 'A', day 2 as 'B', and so on
    fun formatRotationNumber(day: Int): String {
        // Adding 64 maps day numbers onto ASCII capitals: day 1 gives 65, which is 'A', and day 3
        // gives 67, which is 'C'. Without alphaDayCycle the plain number is returned, so day 3
        // gives "3".
        return if (alphaDayCycle) (day + 64).toChar().toString() else day.toString()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(setup)
        dest.writeInt(if (alphaDayCycle) 1 else 0)
        dest.writeInt(if (offdaysAffectRotation) 1 else 0)
        dest.writeInt(if (androidWalkthrough) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TelrozoUserSettings> =
                object : Parcelable.Creator<TelrozoUserSettings> {
                    override fun createFromParcel(source: Parcel): TelrozoUserSettings {
                        return TelrozoUserSettings(source)
                    }

                    override fun newArray(size: Int): Array<TelrozoUserSettings?> {
                        return arrayOfNulls(size)
                    }
                }
    }
}
