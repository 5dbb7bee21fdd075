/*
 * Lets app.base use app.viewmodel.BaseViewModel under the same name.
 */
package app.base

typealias BaseViewModel<S> = app.viewmodel.BaseViewModel<S>
