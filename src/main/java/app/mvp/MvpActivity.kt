/*
 * Ties a presenter's view attachment to the activity's create and destroy.
 */
package app.mvp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welretra.android.shared.ui.MvpBaseComponent
import mvp.MvpPresenter
import mvp.MvpView

/**
 * An activity that is the view of its presenter. The presenter is made by [createPresenter] on
 * first use; the activity attaches itself in onCreate and detaches in onDestroy.
 */
abstract class MvpActivity<V : MvpView, P : MvpPresenter> : AppCompatActivity(), MvpBaseComponent<V, P>, MvpView {

    /**
     * Lazy, so createPresenter first runs inside onCreate, after super.onCreate.
     */
    override val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each new activity instance, such as after a configuration change, gets its own
        // presenter.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        // Detaches before super.onDestroy, while the activity is still intact.
        presenter.detachView()
        super.onDestroy()
    }
}
