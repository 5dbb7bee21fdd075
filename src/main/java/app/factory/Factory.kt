/*
 * Sealed wrapper storing a producer lambda; getFactory returns it without invoking it.
 */
package app.factory

sealed class Factory(private val factory: () -> Any) {
    fun getFactory(): () -> Any = factory
}
