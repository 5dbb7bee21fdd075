/*
 * Makes mvp.BasePresenter usable under the presenter package, keeping its view type parameter.
 */
package presenter

typealias BasePresenter<V> = mvp.BasePresenter<V>
