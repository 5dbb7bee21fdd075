/*
 * Separates an absent value (EmptyHolder, exposing Unit) from a present one, which may itself be
 * null.
 */
package app.holder

sealed interface Holder {
    val value: Any?

    object EmptyHolder : Holder {
        override val value: Unit = Unit
    }

    data class Value(override val value: Any?) : Holder
}
