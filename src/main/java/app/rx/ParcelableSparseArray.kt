/*
 * Lets a SparseArray of strings keyed by int travel through a Parcel. writeToParcel writes the
 * entry count, then all keys as one int array, then all values as one string array.
 * createFromParcel reads these back in that same order and puts each key/value pair into a new
 * instance.
 */
package app.rx

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray

class ParcelableSparseArray : SparseArray<String>(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val keys = IntArray(size())
        val values = Array(size()) { "" }
        for (i in 0 until size()) {
            keys[i] = keyAt(i)
            values[i] = valueAt(i)
        }
        // The count goes first so the reader can size both arrays before reading them, because
        // readIntArray and readStringArray fill arrays that must already have the written length.
        dest.writeInt(size())
        dest.writeIntArray(keys)
        dest.writeStringArray(values)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelableSparseArray> {
            override fun newArray(size: Int): Array<ParcelableSparseArray?> {
                return Array(size) { ParcelableSparseArray() }
            }

            override fun createFromParcel(source: Parcel): ParcelableSparseArray {
                val result = ParcelableSparseArray()
                val size = source.readInt()
                val keys = IntArray(size)
                val values = Array(size) { "" }
                source.readIntArray(keys)
                source.readStringArray(values)
                // Keys and values are matched by index, so keys [3, 7] with values ["a", "b"]
                // become put(3, "a") and put(7, "b").
                for (i in 0 until size) {
                    result.put(keys[i], values[i])
                }
                return result
            }
        }
    }
}
