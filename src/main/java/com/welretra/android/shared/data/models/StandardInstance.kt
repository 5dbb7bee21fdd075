package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * code and description default to "" but may be null. Parcel's writeString and readString carry
 * null through unchanged.
 */
data class StandardInstance(
    var id: Long = 0L,
    var standardId: Long = 0L,
    var code: String? = "",
    var description: String? = "",
    var standardInstanceableId: Long = 0L
) : Parcelable {

    /**
     * Override to describe the kinds of special objects contained in this `Parcelable's
     * marshaled representation`.
     *
     * @return a bitmask indicating the set of special object types marshaled by this `Parcelable` object instance.
     */
    override fun describeContents(): Int = 0

    /**
     * Flatten this object in to a `Parcel`.
     *
     * @param out   The `Parcel` in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be `0` or [Parcelable.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.id)
        out.writeLong(this.standardId)
        out.writeString(this.code)
        out.writeString(this.description)
        out.writeLong(this.standardInstanceableId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StandardInstance> {
            override fun createFromParcel(parcel: Parcel): StandardInstance {
                // Mirrors writeToParcel: long, long, string, string, long. Any change here must be
                // matched there, because a Parcel is read purely by position.
                return StandardInstance(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<StandardInstance?> = arrayOfNulls(size)
        }
    }
}
