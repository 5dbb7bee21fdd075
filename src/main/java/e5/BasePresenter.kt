/*
 * Gives package e5 the short name BasePresenter for mvp.BasePresenter, with the same type
 * parameter.
 */
package e5

typealias BasePresenter<V> = mvp.BasePresenter<V>
