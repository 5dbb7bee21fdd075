/*
 * Concrete Factory subtype that passes its producer lambda straight to the base class.
 */
package app.factory

class DefaultFactory(defaultFactory: () -> Any) : Factory(defaultFactory)
