/*
 * Role carries an id, a name and an optional resource type and id, and flattens itself into an
 * Android Parcel so it can pass between components. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable

data class Role(var id: Long = 0,
                var name: String = "",
                var resourceType: String? = null,
                var resourceId: Long? = null) : Parcelable {
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()!!,
            source.readString(),
            if (0 == source.readInt()) {
                null
            } else {
                source.readLong()
            }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(resourceType)
        if (resourceId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(resourceId!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Role> = object : Parcelable.Creator<Role> {
            override fun createFromParcel(source: Parcel): Role = Role(source)

            override fun newArray(size: Int): Array<Role?> = arrayOfNulls(size)
        }
    }
}
