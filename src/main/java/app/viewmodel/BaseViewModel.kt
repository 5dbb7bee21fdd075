/*
 * Every state change goes through the state setter, which updates the field and publishes it. Both
 * setState forms route through that setter.
 */
package app.viewmodel

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * A view model whose screen state is one immutable value. [state] is always the latest value;
 * screens observe [stateLiveData]. Subscriptions in [disposables] end when the view model is
 * cleared.
 */
abstract class BaseViewModel<S : Any>(initialState: S) : ViewModel() {

    protected val disposables = CompositeDisposable()

    private val liveState = MutableLiveData(initialState)

    var state: S = initialState
        protected set(value) {
            // The field changes first, so state reads the new value at once, even while a posted
            // value is still pending.
            field = value
            // Off the main thread the value is posted, so observers still see it on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) liveState.value = value else liveState.postValue(value)
        }

    fun stateLiveData(): LiveData<S> = liveState

    /**
     * Renamed on the JVM because the state property's setter already compiles to setState(S).
     */
    @JvmName("setNewState")
    protected fun setState(newState: S) {
        state = newState
    }

    protected fun setState(reducer: S.() -> S) {
        // Example: setState { copy(isLoading = true) } applies the reducer to the current state.
        state = state.reducer()
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
