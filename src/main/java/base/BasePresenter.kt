/*
 * Lets the base package use mvp.BasePresenter under the same name.
 */
package base

typealias BasePresenter<V> = mvp.BasePresenter<V>
