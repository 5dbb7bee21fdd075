/*
 * Describes an app changelog as a list of release entries, each with a date, version code and
 * name, change lines, support and release flags, an optional message and a minimum SDK level. Only
 * a Changelog entry is Parcelable; VersionInfo itself is not.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable
import parcelers.DateTimeParcels
import org.joda.time.DateTime

data class VersionInfo(
    val changelog: List<Changelog> = emptyList()) {

    /**
     * The defaults mark an entry as supported and released, with no changes, no message and minSdk
     * 0, so only date, version and versionName must be given.
     */
    data class Changelog(
        val date: DateTime,
        val version: Int,
        val versionName: String,
        val changes: List<String> = emptyList(),
        val supported: Boolean = true,
        val message: String? = null,
        val released: Boolean = true,
        val minSdk: Int = 0) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The date goes first, so DateTimeParcels.read has to take exactly what this call
            // writes before the remaining fields line up.
            DateTimeParcels.write(date, out, flags)
            out.writeInt(version)
            out.writeString(versionName)
            out.writeStringList(changes)
            // Booleans travel as ints, 1 for true and 0 for false; the reader treats any non-zero
            // value as true.
            out.writeInt(if (supported) 1 else 0)
            out.writeString(message)
            out.writeInt(if (released) 1 else 0)
            out.writeInt(minSdk)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Changelog> = object : Parcelable.Creator<Changelog> {
                // createStringArrayList pairs with writeStringList; message stays nullable, while
                // versionName is asserted non-null.
                override fun createFromParcel(parcel: Parcel): Changelog
                        = Changelog(DateTimeParcels.read(parcel),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.createStringArrayList()!!,
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readInt())

                override fun newArray(size: Int): Array<Changelog?> = arrayOfNulls(size)
            }
        }
    }
}
