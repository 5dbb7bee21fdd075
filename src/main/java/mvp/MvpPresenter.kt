/*
 * Implemented by mvp.BasePresenter and driven by MvpPreferenceFragment around its view's lifetime.
 */
package mvp

/**
 * The presenter side of an MVP pair. The screen attaches itself once its views exist and detaches
 * when they are destroyed.
 */
interface MvpPresenter {
    fun attachView(view: MvpView)

    fun detachView()
}
