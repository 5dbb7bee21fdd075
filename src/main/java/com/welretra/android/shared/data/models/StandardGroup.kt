/*
 * Groups Standard items under an id, a name, an optional creator name and an official flag, and
 * parcels them for Android. The standards list is written as a count followed by each Standard's
 * own record. createFromParcel rebuilds it with Standard.CREATOR in the same order, so the field
 * order on both sides must match.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable

data class StandardGroup(
    var id: Long = 0L,

    var name: String = "",

    var creatorName: String? = null,

    var standards: List<Standard> = mutableListOf(),

    var official: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(creatorName)
        // The count comes before the items so the reader can presize the list and knows when to
        // stop. An empty list writes only 0.
        dest.writeInt(standards.size)
        for (standard in standards) {
            standard.writeToParcel(dest, flags)
        }
        // official comes after the variable-length list, so the reader must consume every Standard
        // before reading it.
        dest.writeInt(if (official) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<StandardGroup> {
        override fun createFromParcel(parcel: Parcel): StandardGroup {
            return StandardGroup(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.let { p ->
                    val size = p.readInt()
                    ArrayList<Standard>(size).apply {
                        repeat(size) {
                            add(Standard.CREATOR.createFromParcel(p))
                        }
                    }
                },
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<StandardGroup?> {
            return arrayOfNulls(size)
        }
    }
}
