/*
 * Lets app.base refer to mvp.BasePresenter under the same name.
 */
package app.base

typealias BasePresenter<V> = mvp.BasePresenter<V>
