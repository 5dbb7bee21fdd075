/*
 * Base for presenters that own their subscriptions and drop them all on detach.
 */
package mvp

import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the attached view and the subscriptions made for it. The view is null while none is
 * attached, and detaching clears every subscription in [disposables], so nothing keeps reaching a
 * view that is gone.
 */
abstract class BasePresenter<V : MvpView> : MvpPresenter {

    var view: V? = null
        private set

    val disposables = CompositeDisposable()

    @Suppress("UNCHECKED_CAST")
    override fun attachView(view: MvpView) {
        this.view = view as V
    }

    override fun detachView() {
        view = null
        // clear() disposes every subscription but leaves the container usable, so the next
        // attachView can add new ones.
        disposables.clear()
    }
}
