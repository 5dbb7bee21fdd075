/*
 * Lets semantics keys write typed values into a receiver.
 */
package app.semantics

/** What a [SemanticsPropertyKey] stores its value in. */
interface SemanticsPropertyReceiver {
    operator fun <T> set(key: SemanticsPropertyKey<T>, value: T)
}
