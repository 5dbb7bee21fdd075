/*
 * Subclasses kc.a_2 and seeds it with a fresh ArrayList copied from the provider's e() result, or
 * an empty list when the provider or its result is null. Lookups for z_2 are answered from extras.
 */
package app.savedstate2

import androidx.lifecycle.a0_2
import androidx.lifecycle.z_2
import y2.a_2
import kotlin.reflect.KClass

class SavedStateParameters(provider: (() -> kc.a_2?)?, private val extras: a_2) : kc.a_2(
    provider?.invoke()?.e()?.let { ArrayList(it) } ?: arrayListOf()
) {
    override fun a(index: Int, clazz: KClass<*>): Any? {
        return resolveSavedState(clazz) { super.a(index, clazz) }
    }

    override fun d(clazz: KClass<*>): Any? {
        return resolveSavedState(clazz) { super.d(clazz) }
    }

    private fun resolveSavedState(clazz: KClass<*>, block: () -> Any?): Any? {
        return if (clazz == z_2::class) {
            a0_2.b(extras)
        } else {
            block()
        }
    }
}
