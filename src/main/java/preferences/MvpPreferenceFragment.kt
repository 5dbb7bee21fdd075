/*
 * Ties a preference screen's view lifetime to an MvpPresenter: one presenter per fragment
 * instance, attached on each view creation and detached on each view destruction.
 */
package preferences

import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceFragmentCompat
import com.welretra.android.shared.ui.MvpBaseComponent
import mvp.MvpPresenter
import mvp.MvpView

/**
 * A preference screen that is the view of its presenter. The presenter is made by
 * [createPresenter] on first use; the fragment attaches itself once its view exists and detaches
 * when the view is destroyed.
 */
abstract class MvpPreferenceFragment<V : MvpView, P : MvpPresenter> :
    PreferenceFragmentCompat(), MvpBaseComponent<V, P>, MvpView {

    /**
     * lazy builds the presenter once, on first access, so it survives the view being destroyed and
     * recreated.
     */
    override val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }
}
