/*
 * Property delegate that rereads the Boolean from a fresh bundle on each access, uses defaultValue
 * when the key is absent, and maps it through transform.
 */
package app.result

import android.os.Bundle
import kotlin.reflect.KProperty

class BooleanBundleProperty<T>(
        private val getBundle: () -> Bundle,
        private val key: String,
        private val defaultValue: Boolean,
        private val transform: (Boolean) -> T
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return transform(getBundle().getBoolean(key, defaultValue))
    }
    
}
