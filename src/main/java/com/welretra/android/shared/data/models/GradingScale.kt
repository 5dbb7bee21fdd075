/*
 * Maps a fractional grade to a symbolic level through thresholds held in descending order. The
 * JSON adapter reads symbol and percent pairs, divides each value by 100 and sorts the levels, and
 * writing multiplies the values back by 100. Parcels carry a count and then each level, and they
 * are restored in that order without re-sorting.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList

data class GradingScale(val sortedScale: List<Level> = emptyList()) : Parcelable {

    data class Level(val symbol: String = "", val grade: Double = 0.0) : Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(symbol)
                writeDouble(grade)
            }
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Level> {
            override fun createFromParcel(parcel: Parcel) = Level(parcel.readString()!!, parcel.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<Level>(size)
        }
    }

    /**
     * Grades above 1.0 take the top level and grades below 0.0 take the bottom one, which needs a
     * non-empty scale because first() and last() throw on an empty list. With levels A 0.9, B 0.8
     * and F 0.0, a grade of 0.85 matches B first.
     */
    fun getLevel(grade: Double): Level? = when {
        grade > 1.0 -> sortedScale.first()
        grade < 0.0 -> sortedScale.last()
        else -> {
            // levels are sorted by descending grade; compare the rounded value against each threshold
            val rounded = BigDecimal(grade).setScale(5, RoundingMode.HALF_UP).toDouble()
            // The result is null when every threshold exceeds the grade, for example when the
            // lowest level is 0.5 and the grade is 0.3.
            sortedScale.firstOrNull { rounded >= it.grade }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(sortedScale.size)
        sortedScale.forEach { it.writeToParcel(out, flags) }
    }

    override fun describeContents() = 0

    class JsonAdapter : TypeAdapter<GradingScale>() {
        override fun read(reader: JsonReader): GradingScale {
            val levels = mutableListOf<Level>()
            // Inner elements that are not arrays are skipped, and each value may be a number or a
            // numeric string, so [["A", 90], ["B", "80"]] gives A 0.9 and B 0.8.
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.beginArray()
                while (reader.hasNext()) {
                    when (reader.peek()) {
                        JsonToken.BEGIN_ARRAY -> {
                            reader.beginArray()
                            val symbol = reader.nextString()
                            val value = when (reader.peek()) {
                                JsonToken.STRING -> reader.nextString().toDouble()
                                else -> reader.nextDouble()
                            }
                            levels.add(Level(symbol, value / 100.0))
                            reader.endArray()
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endArray()
            }
            return GradingScale(levels.sortedByDescending { it.grade })
        }

        override fun write(out: JsonWriter, scale: GradingScale?) {
            with(out) {
                beginArray()
                // A null scale writes an empty array.
                scale?.sortedScale?.forEach { level ->
                    beginArray().value(level.symbol).value(level.grade * 100.0).endArray()
                }
                endArray()
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<GradingScale> {
        override fun createFromParcel(parcel: Parcel): GradingScale {
            // The count read first sizes the list and bounds the loop, which matches the order
            // writeToParcel uses.
            val size = parcel.readInt()
            val levels = ArrayList<Level>(size)
            repeat(size) { levels.add(Level.createFromParcel(parcel)) }
            return GradingScale(levels)
        }

        override fun newArray(size: Int) = arrayOfNulls<GradingScale>(size)
    }
}
