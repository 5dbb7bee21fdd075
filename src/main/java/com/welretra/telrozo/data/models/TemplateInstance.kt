/*
 * Links a subject id to a template id, with an optional record id and a destroy marker that Gson
 * maps to the JSON key _destroy. It is parceled by hand, with the nullable id written behind a
 * presence flag. writeToParcel and createFromParcel must keep the same field order.
 */
package com.welretra.telrozo.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TemplateInstance(
        var id: Long? = null,

        var subjectId: Long = 0,

        var templateId: Long = 0,

        @SerializedName("_destroy")
        var destroy: String? = null
): Parcelable { override fun describeContents(): Int { return 0 }

        override fun writeToParcel(out: Parcel, flags: Int) {
                // A leading int marks whether the nullable id follows
                val id = this.id
                // With id null only 0 is written; with id 7 the parcel gets 1 then 7.
                if (id == null) {
                        out.writeInt(0)
                } else {
                        out.writeInt(1)
                        out.writeLong(id)
                }
                out.writeLong(subjectId)
                out.writeLong(templateId)
                // writeString accepts null, so destroy needs no presence flag.
                out.writeString(destroy)
        }

        companion object CREATOR : Parcelable.Creator<TemplateInstance> {
                override fun createFromParcel(parcel: Parcel): TemplateInstance {
                        // The flag must be read before the long, and any nonzero flag counts as
                        // present.
                        val id = if (parcel.readInt() == 0) null else parcel.readLong()
                        val subjectId = parcel.readLong()
                        val templateId = parcel.readLong()
                        val destroy = parcel.readString()
                        return TemplateInstance(id = id, subjectId = subjectId, templateId = templateId, destroy = destroy)
                }

                override fun newArray(size: Int): Array<TemplateInstance?> {
                        return arrayOfNulls(size)
                }    }
}
