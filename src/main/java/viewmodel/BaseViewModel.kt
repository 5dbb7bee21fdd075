/*
 * Makes app.viewmodel.BaseViewModel usable under the viewmodel package, keeping its state type
 * parameter.
 */
package viewmodel

typealias BaseViewModel<S> = app.viewmodel.BaseViewModel<S>
