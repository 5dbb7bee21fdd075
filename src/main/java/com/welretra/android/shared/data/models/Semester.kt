/*
 * Semester data class carrying a date range, a per-day working bitmask and lists of subjects, off
 * days, sections and schedules. It is passed through Android Parcels: writeToParcel writes fields
 * in a fixed order, with each list preceded by its size, and CREATOR reads them back in that same
 * order into a default instance. The companion functions pick a semester from a list by comparing
 * start and end dates with a given day or today.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable
import parcelers.LocalDateParcel
import org.joda.time.LocalDate

data class Semester(
        var id: Long = 0,
        var name: String = "",
        var startDate: LocalDate = LocalDate(),
        var endDate: LocalDate = LocalDate(),
        var daysWorking: Int = 0,
        var rotation: Int = 0,
        var subjects: MutableList<Subject> = ArrayList(),
        var offdays: MutableList<OffDay> = ArrayList(),
        var sections: MutableList<Section> = ArrayList(),
        var schedules: MutableList<Schedule> = ArrayList(),
        var daysWorkedPerWeek: Int = 0
) : Parcelable {

    // Number of bits set in the daysWorking mask
    val numDaysWorking: Int
        get() {
            // Counts with a loop where each pass clears the lowest set bit, so it runs once per
            // set bit; a zero or negative mask gives 0.
            var num = 0
            // Local copy, so the loop never changes the property itself.
            var daysWorking = daysWorking
            while (daysWorking > 0) {
                // Subtraction binds tighter than infix `and`: for 12 (1100), 12 and 11 (1011)
                // gives 8 (1000), dropping one bit.
                daysWorking = daysWorking and daysWorking - 1
                num++
            }
            return num
        }

    // daysWorking holds one bit per day, looked up from the date
    fun isWorkingDay(date: LocalDate): Boolean {
        // The shift is applied after the subtraction, so the bit index is 6 minus (dayOfWeek mod 7), and
        // `and` binds tighter than the comparison. A remainder of 0 tests bit 6 (value 64), and a
        // remainder of 6 tests bit 0.
        return daysWorking and (1 shl 6 - date.dayOfWeek % 7) > 0
    }

    /**
     * Only some fields are carried over: daysWorking, subjects, sections and daysWorkedPerWeek are
     * left out, offdays becomes offdaysAttributes, and each schedule is reduced to its periods
     * list.
     */
    fun toUpdate(): SemesterUpdate {
        return SemesterUpdate(
                id, name, startDate, endDate, rotation, offdays, schedules.map { it.periods })
    }

    data class TimetableResponse(
            val semester: Semester,
            val semesters: List<Semester>
    )

    data class SemesterUpdate(
            var id: Long = 0,
            var name: String = "",
            var startDate: LocalDate = LocalDate(),
            var endDate: LocalDate = LocalDate(),
            var rotation: Int = 0,
            var offdaysAttributes: List<OffDay> = emptyList(),
            var schedules: List<List<Period>> = emptyList()
    )

    override fun describeContents() = 0

    /**
     * The order of writes here must match the reads in CREATOR field for field; adding or moving a
     * field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeString(this.name)
        LocalDateParcel.write(this.startDate, dest, flags)
        LocalDateParcel.write(this.endDate, dest, flags)
        dest.writeInt(this.daysWorking)
        dest.writeInt(this.rotation)
        dest.writeInt(this.subjects.size)
        this.subjects.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(this.offdays.size)
        this.offdays.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(this.sections.size)
        this.sections.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(this.schedules.size)
        this.schedules.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(this.daysWorkedPerWeek)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Semester> = object : Parcelable.Creator<Semester> {
            // Starts from a default Semester, fills each field, and returns that instance as the
            // last expression of run.
            override fun createFromParcel(parcel: Parcel): Semester = Semester().run {
                id = parcel.readLong()
                // Throws if the Parcel holds a null string at this position.
                name = parcel.readString()!!
                startDate = LocalDateParcel.read(parcel)
                endDate = LocalDateParcel.read(parcel)
                daysWorking = parcel.readInt()
                rotation = parcel.readInt()
                // The count written before each list sets both the initial capacity and the number
                // of child items to read.
                val subjectSize = parcel.readInt()
                subjects = ArrayList<Subject>(subjectSize).apply {
                    for (i in 0 until subjectSize) {
                        add(Subject.CREATOR.createFromParcel(parcel))
                    }
                }
                val offdaysSize = parcel.readInt()
                offdays = ArrayList<OffDay>(offdaysSize).apply {
                    for (i in 0 until offdaysSize) {
                        add(OffDay.CREATOR.createFromParcel(parcel))
                    }
                }
                val sectionSize = parcel.readInt()
                sections = ArrayList<Section>(sectionSize).apply {
                    for (i in 0 until sectionSize) {
                        add(Section.CREATOR.createFromParcel(parcel))
                    }
                }
                val scheduleSize = parcel.readInt()
                schedules = ArrayList<Schedule>(scheduleSize).apply {
                    for (i in 0 until scheduleSize) {
                        add(Schedule.CREATOR.createFromParcel(parcel))
                    }
                }
                daysWorkedPerWeek = parcel.readInt()
                this
            }

            override fun newArray(size: Int): Array<Semester?> = arrayOfNulls(size)
        }

        /**
         * Falls back in order: a semester containing today (both ends inclusive), then the
         * earliest one starting after today, then the latest one starting before today; null when
         * none match, for example on an empty list.
         */
        fun currentSemester(semesters: List<Semester>): Semester? {
            val today = LocalDate.now()
            // Uses list order, so when semesters overlap the one that comes first in the list
            // wins.
            return semesters.firstOrNull { it.startDate <= today && it.endDate >= today } ?: nextSemester(semesters)
            ?: prevSemester(semesters)
        }

        fun forDate(semesters: List<Semester>, date: LocalDate): Semester? {
            return semesters.firstOrNull { it.startDate <= date && it.endDate >= date }
        }

        /**
         * Strict comparison: a semester starting exactly on date is not counted as next.
         */
        fun nextSemester(semesters: List<Semester>, date: LocalDate = LocalDate()): Semester? {
            return semesters
                    .sortedBy { it.startDate }
                    .firstOrNull { it.startDate > date }
        }

        /**
         * Sorted newest first, so the first match is the latest start strictly before date.
         */
        fun prevSemester(semesters: List<Semester>, date: LocalDate = LocalDate()): Semester? {
            return semesters
                    .sortedByDescending { it.startDate }
                    .firstOrNull { it.startDate < date }
        }
    }
}
