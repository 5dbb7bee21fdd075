/*
 * Property delegate that reads a Parcelable from a bundle fetched on each access and maps it
 * through transform.
 */
package app.result

import android.os.Bundle
import android.os.Parcelable
import kotlin.reflect.KProperty

class ParcelableExtraDelegate<T>(
    private val getBundle: () -> Bundle,
    private val key: String,
    private val defaultValue: Parcelable?,
    private val transform: (Parcelable) -> T
) {
    /**
     * The bundle value wins, then defaultValue; with neither, error() throws and names the key.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>) =
        transform(getBundle().getParcelable<Parcelable>(key) ?: defaultValue ?: error("Missing required key: $key"))
}
