/*
 * Section holds names, a colour, a teaching flag and a subject reference, and Gson maps destroy to
 * the JSON key _destroy. It round-trips through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the eight fields in the same order, because Parcel data carries no field
 * names.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Section(var id: Long? = null,
                   var name: String = "",
                   var prettyName: String = "",
                   var color: String = "",
                   var isTeaching: Boolean = true,
                   var subjectId: Long = 0,
                   var subjectName: String = "",
                   @SerializedName("_destroy")
                   var destroy: String? = null) : Parcelable {
    constructor(source: Parcel) : this(
            if (0 == source.readInt()) { null } else { source.readLong() },
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            0 != source.readInt(), source.readLong(),
            source.readString()!!,
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id!!)
        }
        dest.writeString(name)
        dest.writeString(prettyName)
        dest.writeString(color)
        dest.writeInt(if(isTeaching) 1 else 0)
        dest.writeLong(subjectId)
        dest.writeString(subjectName)
        dest.writeString(destroy)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Section> = object : Parcelable.Creator<Section> {
            override fun createFromParcel(source: Parcel): Section = Section(source)

            override fun newArray(size: Int): Array<Section?> = arrayOfNulls(size)
        }
    }
}
