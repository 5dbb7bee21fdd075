package app.base

/**
 * A state screen whose view model type is given only by its `viewModel` override.
 */
typealias MvRxActivity<S> = app.ui.base.ChalkVMBaseActivity<S, app.viewmodel.BaseViewModel<S>>
