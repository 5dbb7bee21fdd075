/*
 * Lets the base package use ChalkVMBaseActivity as VMBaseActivity.
 */
package base

typealias VMBaseActivity<S, VM> = app.ui.base.ChalkVMBaseActivity<S, VM>
