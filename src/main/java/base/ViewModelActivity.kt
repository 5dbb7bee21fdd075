/*
 * Lets base use ChalkVMBaseActivity under the name ViewModelActivity.
 */
package base

typealias ViewModelActivity<S, VM> = app.ui.base.ChalkVMBaseActivity<S, VM>
