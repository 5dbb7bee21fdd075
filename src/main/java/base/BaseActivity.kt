/*
 * Lets the base package use ChalkBaseActivity as BaseActivity.
 */
package base

typealias BaseActivity = app.ui.base.ChalkBaseActivity
