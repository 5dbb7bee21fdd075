package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable

data class Subject(
    var id: Long = 0L,
    var semesterId: Long = 0L,
    var name: String = "",
    var color: String = "",
    var templateId: Long? = null,
    var isTeaching: Boolean = true,
    var sections: MutableList<Section> = ArrayList(),
    var sectionsAttributes: List<Section> = listOf(),
    var standardGroupInstances: MutableList<StandardGroupInstance> = ArrayList(),
    var standardGroupInstancesAttributes: List<StandardGroupInstance> = listOf()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Subject> {
            override fun createFromParcel(parcel: Parcel): Subject {
                return Subject(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readInt() != 0,
                    MutableList(parcel.readInt()) { Section.CREATOR.createFromParcel(parcel) },
                    MutableList(parcel.readInt()) { Section.CREATOR.createFromParcel(parcel) },
                    MutableList(parcel.readInt()) { StandardGroupInstance.CREATOR.createFromParcel(parcel) },
                    MutableList(parcel.readInt()) { StandardGroupInstance.CREATOR.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<Subject?> = arrayOfNulls(size)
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
        out.writeLong(this.semesterId)
        out.writeString(this.name)
        out.writeString(this.color)
        // Parcel has no null long, so an int flag precedes templateId. For example, null writes
        // only 0, while 42 writes 1 and then 42.
        if (this.templateId == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(this.templateId!!)
        }
        // Booleans are written as 1 or 0. The reader treats any non-zero value as true.
        out.writeInt(if (this.isTeaching) 1 else 0)
        // Four lists follow in a fixed order, each written as a count and then that many records.
        // The two Section lists, and likewise the two StandardGroupInstance lists, have the same
        // layout. Swapping their order on one side would silently exchange their contents rather
        // than fail.
        out.writeInt(this.sections.size)
        this.sections.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(this.sectionsAttributes.size)
        this.sectionsAttributes.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(this.standardGroupInstances.size)
        this.standardGroupInstances.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(this.standardGroupInstancesAttributes.size)
        this.standardGroupInstancesAttributes.forEach {
            it.writeToParcel(out, flags)
        }
    }


}
