/*
 * SharedLessonPlan holds a lesson plan's id, title and contents, along with its attachments,
 * standards, comments, tags and collaborators. It can be passed through an Android Parcel.
 * writeToParcel writes each object list as an int count followed by that many elements, and the
 * private constructor reads them back in the same order. Any change to one side must be mirrored
 * on the other, or every later field is read out of place.
 */
package com.welretra.telrozo.data.models

import android.os.Parcel
import android.os.Parcelable
import com.welretra.android.shared.data.models.StandardInstance
import kotlinx.parcelize.parcelableCreator

data class SharedLessonPlan(
    val id: Long = 0,
    val title: String = "",
    val contents: String = "",
    val attachments: List<Attachment> = emptyList(),
    val standardInstances: List<StandardInstance> = emptyList(),
    val comments: List<Comment> = emptyList(),
    val tagList: List<String> = emptyList(),
    val collaborators: List<Collaborator> = emptyList()
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        ArrayList<Attachment>().also {
            val n = parcel.readInt()
            for (i in 0 until n)
                // Attachments are written with writeToParcel, which adds no class header, so they
                // are read back through Attachment's creator directly.
                it.add(parcelableCreator<Attachment>().createFromParcel(parcel))
        },
        ArrayList<StandardInstance>().also {
            val n = parcel.readInt()
            for (i in 0 until n)
                // StandardInstance goes through writeParcelable, which stores a class name first.
                // readParcelable needs a class loader to resolve that name.
                it.add(parcel.readParcelable(SharedLessonPlan::class.java.classLoader)!!)
        },
        ArrayList<Comment>().also {
            val n = parcel.readInt()
            for (i in 0 until n)
                it.add(parcelableCreator<Comment>().createFromParcel(parcel))
        },
        parcel.createStringArrayList()!!,
        ArrayList<Collaborator>().also {
            val n = parcel.readInt()
            for (i in 0 until n)
                it.add(parcelableCreator<Collaborator>().createFromParcel(parcel))
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(contents)
        // The count tells the reader how many elements to take. For example, two attachments are
        // written as the int 2 followed by two attachment bodies.
        parcel.writeInt(attachments.size)
        for (attachment in attachments)
            attachment.writeToParcel(parcel, flags)
        parcel.writeInt(standardInstances.size)
        for (standard in standardInstances)
            // Unlike the other lists, standards use writeParcelable, so each element carries its
            // class header.
            parcel.writeParcelable(standard, flags)
        parcel.writeInt(comments.size)
        for (comment in comments)
            comment.writeToParcel(parcel, flags)
        parcel.writeStringList(tagList)
        parcel.writeInt(collaborators.size)
        for (collaborator in collaborators)
            collaborator.writeToParcel(parcel, flags)
    }

    override fun describeContents() = 0

    companion object {
        @SuppressWarnings("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<SharedLessonPlan> = object : Parcelable.Creator<SharedLessonPlan> {
            override fun createFromParcel(parcel: Parcel) = SharedLessonPlan(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SharedLessonPlan>(size)
        }
    }
}
