/*
 * Ties a presenter to the fragment's view lifecycle rather than the fragment's own, so one
 * presenter serves every recreated view.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import app.core.BaseApplication
import com.welretra.android.shared.ui.MvpBaseComponent
import mvp.MvpPresenter
import mvp.MvpView

/**
 * A fragment that is the view of its presenter. The presenter is made by [createPresenter] on
 * first use; the fragment attaches itself once its view exists and detaches when the view is
 * destroyed.
 */
abstract class ChalkMvpBaseFragment<App : BaseApplication, V : MvpView, P : MvpPresenter> :
    ChalkBaseFragment<App>(), MvpBaseComponent<V, P>, MvpView {

    /**
     * Lazy, so the same presenter instance is attached to each new view.
     */
    override val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // Detaches before super.onDestroyView, while the views are still in place.
        presenter.detachView()
        super.onDestroyView()
    }
}
