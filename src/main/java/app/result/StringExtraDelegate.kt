/*
 * Property delegate that reads a String from a bundle fetched on each access and maps it through
 * transform.
 */
package app.result

import android.os.Bundle
import kotlin.reflect.KProperty

class StringExtraDelegate<T>(
    private val getBundle: () -> Bundle,
    private val key: String,
    private val defaultValue: String,
    private val transform: (String) -> T
) {
    /**
     * getString returns defaultValue when the key is absent.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>) = getBundle().getString(key, defaultValue).let(transform)
}
