/*
 * Converts Joda and klock date values to Parcel primitives and back; the Parceler objects plug
 * into kotlinx.parcelize, and the others are plain helpers. Each read must take the fields its
 * write produced, in the same order and types.
 */
package parcelers

import android.os.Parcel
import com.soywiz.klock.DateTime as KlockDateTime
import com.welretra.android.shared.data.date.ChalkDate
import kotlinx.parcelize.Parceler
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalTime

/** Writes a LocalDate as its ISO string (yyyy-MM-dd). */
object LocalDateParcel {
    fun write(value: LocalDate, parcel: Parcel, flags: Int) = parcel.writeString(value.toString())
    fun read(parcel: Parcel): LocalDate = LocalDate.parse(parcel.readString())
}

/** Writes a LocalTime as its millisecond of the day. */
object LocalTimeParcel {
    fun write(value: LocalTime, parcel: Parcel, flags: Int) = parcel.writeInt(value.millisOfDay)
    /**
     * millisOfDay is below 86,400,000 and fits an Int; for example 08:45 writes 31,500,000, which
     * reads back through the Long that fromMillisOfDay takes.
     */
    fun read(parcel: Parcel): LocalTime = LocalTime.fromMillisOfDay(parcel.readInt().toLong())
}

/** Writes a DateTime as its instant in millis followed by its zone id, so both survive the trip. */
object DateTimeParcels {
    fun write(value: DateTime, parcel: Parcel, flags: Int) {
        parcel.writeLong(value.millis)
        parcel.writeString(value.zone.id)
    }

    /**
     * Reads in write's order, long then string; the stored zone id sets the zone, not the device
     * default.
     */
    fun read(parcel: Parcel): DateTime = DateTime(parcel.readLong(), DateTimeZone.forID(parcel.readString()))
}

object DateTimeParcel : Parceler<DateTime> {
    override fun create(parcel: Parcel): DateTime = DateTimeParcels.read(parcel)
    override fun DateTime.write(parcel: Parcel, flags: Int) = DateTimeParcels.write(this, parcel, flags)
}

/** Writes a ChalkDate as its unix millis. */
object DateParcelHelper : Parceler<ChalkDate> {
    override fun create(parcel: Parcel): ChalkDate = ChalkDate.wrap(KlockDateTime.fromUnix(parcel.readDouble()))
    /**
     * Both directions use Double unix millis, so no rounding to Long happens in between.
     */
    override fun ChalkDate.write(parcel: Parcel, flags: Int) = parcel.writeDouble(dateTime.unixMillis)
}
