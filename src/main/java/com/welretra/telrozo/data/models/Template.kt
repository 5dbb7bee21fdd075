/*
 * Holds a template with its linked instances and carries it across Android Parcels by hand.
 * writeToParcel writes the scalar fields in a fixed order, then a count followed by each
 * TemplateInstance in that class's own layout, and CREATOR reads them back in exactly that order,
 * so both sides must change together. Gson maps the instance list to the JSON key
 * template_instances_attributes rather than its Kotlin name.
 */
package com.welretra.telrozo.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Template(
        var id: Long = 0,
        var content: String? = "",
        var name: String = "",

        var ownerType: String = "User",

        var templateInstancesCount: Int =0,

        @SerializedName("template_instances_attributes")
        var templateInstances: List<TemplateInstance> = ArrayList()
): Parcelable { override fun describeContents(): Int { return 0 }

        override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeLong(id)
                out.writeString(content)
                out.writeString(name)
                out.writeString(ownerType)
                // This count is stored as its own field and is not taken from the list, so after a
                // round trip it can differ from templateInstances.size.
                out.writeInt(templateInstancesCount)

                // Write the list size followed by each instance
                out.writeInt(templateInstances.size)
                for (instance in templateInstances) {
                        // Instances are written inline with no per-item header, so the reader must
                        // call TemplateInstance.CREATOR once per counted item.
                        instance.writeToParcel(out, flags)
                }
        }

        companion object CREATOR : Parcelable.Creator<Template> {
                override fun createFromParcel(parcel: Parcel): Template {
                        // Read the values in the order they were written.
                        val id = parcel.readLong()
                        val content = parcel.readString()
                        // name and ownerType come from non-null properties, so these assertions
                        // hold for parcels built by writeToParcel; a null string here throws
                        // NullPointerException.
                        val name = parcel.readString()!!
                        val ownerType = parcel.readString()!!
                        val templateInstancesCount = parcel.readInt()

                        // Read the size of the list to get the template instances
                        val templateInstanceLength = parcel.readInt()
                        // Presized to the written count, so two written instances give a length of
                        // 2 and two CREATOR calls below.
                        val templateInstances: MutableList<TemplateInstance> = ArrayList(templateInstanceLength)

                        // Populate the list with created objects
                        for(r in 0 until templateInstanceLength) {
                                templateInstances.add(TemplateInstance.CREATOR.createFromParcel(parcel))
                        }

                        // These arguments are positional, so they must stay in the constructor's
                        // parameter order.
                        return Template(id, content, name, ownerType, templateInstancesCount, templateInstances)
                }

                override fun newArray(size: Int): Array<Template?> {
                        return arrayOfNulls(size)
                }    }
}
