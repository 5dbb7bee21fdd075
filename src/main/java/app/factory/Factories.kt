/*
 * Shorthand builder that wraps a producer lambda in a DefaultFactory.
 */
package app.factory

fun factory(defaultFactory: () -> Any): DefaultFactory {
    return DefaultFactory(defaultFactory)
}
