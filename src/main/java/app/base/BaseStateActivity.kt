/*
 * Lets app.base use ChalkVMBaseActivity under the name BaseStateActivity.
 */
package app.base

typealias BaseStateActivity<S, VM> = app.ui.base.ChalkVMBaseActivity<S, VM>
