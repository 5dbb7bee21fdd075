/*
 * Lets base use ChalkMvpBaseActivity under the name BasePresenterActivity.
 */
package base

typealias BasePresenterActivity<V, P> = app.ui.base.ChalkMvpBaseActivity<V, P>
