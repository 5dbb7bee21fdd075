/*
 * Lets app.presenter use mvp.BasePresenter under the same name.
 */
package app.presenter

typealias BasePresenter<V> = mvp.BasePresenter<V>
