package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON key _destroy to destroy. Parcel keeps a null destroy as null.
 */
data class StandardGroupInstance(
    var id: Long = 0L,
    var standardGroupId: Long = 0L,
    var official: Boolean = false,
    var name: String = "",
    var standards: MutableList<Standard> = ArrayList(),
    @SerializedName("_destroy") var destroy: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StandardGroupInstance> {
            override fun createFromParcel(parcel: Parcel): StandardGroupInstance {
                // Reads fields in exactly the order writeToParcel writes them. Parcel stores no
                // field names, so reordering or adding a field on only one side misaligns every
                // later read.
                return StandardGroupInstance(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    MutableList(parcel.readInt()) { Standard.CREATOR.createFromParcel(parcel) },
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<StandardGroupInstance?> = arrayOfNulls(size)
        }
    }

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
        out.writeLong(this.standardGroupId)
        out.writeInt(if (this.official) 1 else 0)
        out.writeString(this.name)
        // The count comes before the elements so the reader knows how many Standard records to
        // consume. For example, 3 standards write the int 3 and then three records.
        out.writeInt(this.standards.size)
        standards.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeString(this.destroy)
    }


}
