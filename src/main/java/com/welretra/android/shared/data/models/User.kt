/*
 * Carries a user's id, institution, name parts, email and avatar through an Android Parcel, with
 * CREATOR rebuilding the object by reading fields in the order writeToParcel wrote them. The
 * optional institutionId is preceded by a presence flag, and the three name fields may stay null.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable

data class User(
    val id: Long = 0,
    val institutionId: Long? = null,
    val name: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String = "",
    val avatar: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        // Flag 0 means no institution and no long follows; if the reader skipped this check, every
        // later field would be read from the wrong position.
        if (institutionId == null) {
            out.writeInt(0)
        }
        else {
            out.writeInt(1)
            out.writeLong(institutionId)
        }
        out.writeString(name)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(email)
        out.writeString(avatar)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            // The name fields are read as nullable, while email and avatar use !! because the
            // writer only ever passes their non-null values.
            override fun createFromParcel(parcel: Parcel): User
                    = User(parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!)

            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }
    }
}
