/*
 * Renders screen state from a view model, passing each state to onStateChanged together with the
 * previous one so a subclass can compare them.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import app.core.BaseApplication
import app.result.observeLiveData
import app.viewmodel.BaseViewModel

/**
 * A fragment drawn from its view model's state. Each state reaches [onStateChanged] together with
 * the one drawn before it, which is null for the first state drawn into a new view.
 */
abstract class ChalkVMBaseFragment<VS : Any, VM : BaseViewModel<VS>, App : BaseApplication> : ChalkBaseFragment<App>() {

    abstract val viewModel: VM

    private var current: VS? = null

    open fun render(state: VS) {
        onStateChanged(state, current)
        // Stored after the callback, so onStateChanged still sees the older state.
        current = state
    }

    open fun onStateChanged(state: VS, oldState: VS?) {
        // Stub
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view has drawn nothing yet.
        current = null
        // LiveData hands the latest state to each new view's observer, so the first render of that
        // view has oldState null.
        viewLifecycleOwner.observeLiveData(viewModel.stateLiveData(), ::render)
    }
}
