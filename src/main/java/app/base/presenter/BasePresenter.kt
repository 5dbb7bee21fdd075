/*
 * Lets app.base.presenter use mvp.BasePresenter under the same name.
 */
package app.base.presenter

typealias BasePresenter<V> = mvp.BasePresenter<V>
