/*
 * Property delegates that bind a fragment's current view through a bind function and cache the
 * result for that view's lifecycle. Any of the three helpers builds a delegate. Its first read
 * calls bind on requireView() and adds a destroy observer that empties the cache, so the next view
 * is bound again on its first read.
 */
package com.welretra.android.shared.util.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds the fragment's view on first read and keeps the binding until that view is destroyed, so
 * a new view gets a new binding. Reading it while the fragment has no view throws.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    private val fragment: Fragment,
    private val bind: (View) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }
        val viewLifecycle = fragment.viewLifecycleOwner.lifecycle
        return bind(fragment.requireView()).also { newBinding ->
            binding = newBinding
            // The observer belongs to this one view lifecycle, so a later view's binding is
            // cleared only by the observer added on that view's first read.
            viewLifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    binding = null
                }
            })
        }
    }
}

fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T) = FragmentViewBindingDelegate(this, bind)

fun <T : ViewBinding> Fragment.viewBinding2(bind: (View) -> T) = FragmentViewBindingDelegate(this, bind)

object FragmentViewBindingFactory {
    fun <T : ViewBinding> viewBinding(fragment: Fragment, bind: (View) -> T) = FragmentViewBindingDelegate(fragment, bind)
}
