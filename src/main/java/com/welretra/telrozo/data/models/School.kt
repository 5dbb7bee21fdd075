/*
 * School holds a school's id, name and avatar string, and it can be passed through an Android
 * Parcel. writeToParcel and the private Parcel constructor use the same field order, long first
 * and then the two strings, and CREATOR exposes that constructor to the platform.
 */
package com.welretra.telrozo.data.models

import android.os.Parcel
import android.os.Parcelable

data class School (
    val id: Long = 0,
    val name: String = "",
    val avatar: String = ""
) : Parcelable {

    /**
     * The field order here must match writeToParcel exactly. A null name or avatar read from the
     * parcel throws through !!.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @SuppressWarnings("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<School> = object : Parcelable.Creator<School> {
            override fun createFromParcel(parcel: Parcel): School = School(parcel)
            override fun newArray(size: Int): Array<School?> = arrayOfNulls(size)
        }
    }
}
