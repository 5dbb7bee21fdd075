package base

/**
 * The same activity as ChalkMvpBaseActivity, with the presenter type first.
 */
typealias BaseMvpActivity<P, V> = app.ui.base.ChalkMvpBaseActivity<V, P>
