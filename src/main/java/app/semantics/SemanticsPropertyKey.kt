package app.semantics

import kotlin.reflect.KProperty

/**
 * Key used to look up and store a semantics property.
 *
 * @param T The type of the property's value.
 * @param name The property's name.
 * @param mergePolicy Combines a parent value with a child value. By default the parent value is
 * kept unless it is null.
 */
class SemanticsPropertyKey<T>(
    val name: String,
    private val mergePolicy: (T?, T?) -> T? = { parentValue, childValue ->
        // Keep the existing (first) one set.
        parentValue ?: childValue
    }
) {
    // With the default policy a non-null parent value wins, and the child value is used only when
    // the parent value is null.
    fun merge(parentValue: T?, childValue: T?) = mergePolicy(parentValue, childValue)

    // Lets a key back a delegated property, so assigning to it stores the value under this key in
    // the receiver.
    operator fun setValue(thisRef: SemanticsPropertyReceiver, property: KProperty<*>, value: T) {
        thisRef[this] = value
    }

    override fun toString() = "SemanticsPropertyKey: $name"
}
