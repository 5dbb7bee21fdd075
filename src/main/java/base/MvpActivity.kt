package base

/**
 * An MVP activity named by its presenter alone; it attaches itself as a plain MvpView.
 */
typealias MvpActivity<P> = app.ui.base.ChalkMvpBaseActivity<mvp.MvpView, P>
