/*
 * Epoxy base models that turn an item's root view into a ViewBinding and attach an optional click
 * listener to it. A subclass supplies a holder whose factory builds the binding when Epoxy calls
 * bindView. bind then sets the current listener on the binding root, and unbind clears it.
 * BindingFactoryEpoxyModel lets a subclass pass only a layout and a binding factory.
 */
package com.welretra.android.shared.ui.epoxy

import android.view.View
import android.view.ViewParent
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

@Suppress("UNCHECKED_CAST")
abstract class BindingClickEpoxyModel<H : BindingClickEpoxyModel.BindingEpoxyHolder<*>>(@LayoutRes private val layoutRes: Int) : EpoxyModelWithHolder<H>() {
    /**
     * Read on each bind, so a change takes effect the next time Epoxy binds the model.
     */
    protected var onClickListener: ((v: View) -> Unit)? = null

    override fun bind(holder: H) {
        super.bind(holder)

        val view = holder.binding.root
        val listener = onClickListener
        // A null listener passes null, which removes any click handler already on the recycled
        // view.
        view.setOnClickListener(listener?.let {
            // Adapts the Kotlin lambda to the View.OnClickListener interface.
            fun invoke(view: View) = it(view)

            View.OnClickListener(::invoke)
        })
    }

    override fun getDefaultLayout() = layoutRes

    /**
     * Returns this so the call can be chained while building the model.
     */
    open fun onClick(listener: ((v: View) -> Unit)?): BindingClickEpoxyModel<H> {
        onClickListener = listener

        return this
    }

    override fun unbind(holder: H) {
        super.unbind(holder)

        // Clears the listener so a recycled view does not keep calling this model's lambda.
        holder.binding.root.setOnClickListener(null)
    }

    open class BindingEpoxyHolder<T : ViewBinding>(private val factory: (view: View) -> T) : EpoxyHolder() {
        /**
         * Set only in bindView, so reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var binding : T

        override fun bindView(itemView: View) {
            binding = factory(itemView)
        }
    }

    abstract class BindingFactoryEpoxyModel<T : ViewBinding>(
        @LayoutRes layoutRes: Int,
        private val factory: (view: View) -> T
    ) : BindingClickEpoxyModel<BindingEpoxyHolder<T>>(layoutRes) {
        override fun createNewHolder(parent: ViewParent) = BindingEpoxyHolder(factory)
    }
}
