/*
 * Gives package f5 the name BaseViewModel for app.viewmodel.BaseViewModel, with S passed through.
 */
package f5

typealias BaseViewModel<S> = app.viewmodel.BaseViewModel<S>
