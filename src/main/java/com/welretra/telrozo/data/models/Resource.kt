/*
 * Resource describes a shared item: its id, name, the id of the item it points to, its kind, who
 * shared it, and two timestamps. Gson maps the resource_type key and the Telrozo type strings onto
 * the Type enum. The same fields go into an Android Parcel in a fixed order and are read back in
 * that order. DIFF_CALLBACK lets list adapters match entries by id.
 */
package com.welretra.telrozo.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.SerializedName
import parcelers.DateTimeParcels
import org.joda.time.DateTime

data class Resource(
    val id: Long = 0,
    val name: String = "",
    val resourceId: Long = 0,
    @SerializedName("resource_type") val _resourceType: Type? = Type.OTHER,
    val sharedBy: String = "",
    val createdAt: DateTime = DateTime(),
    val lastUpdated: DateTime = DateTime()
) : Parcelable {

    /**
     * The int read fourth is a presence flag: 0 means the type was null, and any other value means
     * a Type name string follows.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        if (parcel.readInt() == 0) null else Type.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        DateTimeParcels.read(parcel),
        DateTimeParcels.read(parcel)
    )

    /**
     * Callers should use this accessor rather than _resourceType. When the raw field is null,
     * whether from JSON or from a parcel flag of 0, it returns OTHER.
     */
    val resourceType: Type
        get() = _resourceType ?: Type.OTHER

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeLong(resourceId)
        // The 0/1 flag comes before the optional name so the reader knows whether to read a
        // string. For LESSON_PLAN the parcel holds 1 and then "LESSON_PLAN"; for null it holds
        // only 0.
        parcel.writeInt(if (_resourceType == null) 0 else 1)
        _resourceType?.let { parcel.writeString(it.name) }
        parcel.writeString(sharedBy)
        DateTimeParcels.write(createdAt, parcel, flags)
        DateTimeParcels.write(lastUpdated, parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class Type {
        @SerializedName("Telrozo::LessonPlan") LESSON_PLAN,
        @SerializedName("Telrozo::LessonGroup") LESSON_GROUP,
        OTHER;

        val stringType: String
            get() = when(this) {
                LESSON_GROUP -> "Telrozo::LessonGroup"
                LESSON_PLAN -> "Telrozo::LessonPlan"
                else -> throw IllegalStateException()
            }
    }

    companion object {
        /**
         * Entries count as the same item when their ids match. Their contents are compared with
         * data-class equality over all seven constructor fields, so a changed lastUpdated alone
         * causes a rebind.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Resource>() {
            override fun areItemsTheSame(oldItem: Resource, newItem: Resource): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Resource, newItem: Resource): Boolean {
                return oldItem == newItem
            }
        }

        @SuppressWarnings("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Resource> = object : Parcelable.Creator<Resource> {
            override fun createFromParcel(parcel: Parcel): Resource = Resource(parcel)
            override fun newArray(size: Int): Array<Resource?> = arrayOfNulls(size)
        }
    }
}
