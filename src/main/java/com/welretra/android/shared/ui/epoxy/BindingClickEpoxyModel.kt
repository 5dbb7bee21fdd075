package com.welretra.android.shared.ui.epoxy

import android.view.View
import android.view.ViewParent
import androidx.annotation.LayoutRes
import bindings.ItemBinding
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

@Suppress("UNCHECKED_CAST")
abstract class BindingClickEpoxyModel(@LayoutRes private val layoutRes: Int) : EpoxyModelWithHolder<BindingClickEpoxyModel.BindingEpoxyHolder<ItemBinding>>() {
    protected var onClickListener: ((v: View) -> Unit)? = null

    override fun bind(holder: BindingEpoxyHolder<ItemBinding>) {
        super.bind(holder)

        val view = holder.binding.root
        val listener = onClickListener
        view.setOnClickListener(listener?.let {
            fun invoke(view: View) = it(view)

            View.OnClickListener(::invoke)
        })
    }

    override fun getDefaultLayout() = layoutRes

    open fun onClick(listener: ((v: View) -> Unit)?): BindingClickEpoxyModel {
        onClickListener = listener

        return this
    }

    override fun unbind(holder: BindingEpoxyHolder<ItemBinding>) {
        super.unbind(holder)

        holder.binding.root.setOnClickListener(null)
    }

    open class BindingEpoxyHolder<T : ItemBinding>(private val factory: (view: View) -> T) : EpoxyHolder() {
        lateinit var binding : T

        override fun bindView(itemView: View) {
            binding = factory(itemView)
        }
    }

    abstract class BindingFactoryEpoxyModel<T : ItemBinding>(
        @LayoutRes layoutRes: Int,
        private val factory: (view: View) -> T
    ) : BindingClickEpoxyModel(layoutRes) {
        override fun createNewHolder(parent: ViewParent) = BindingEpoxyHolder<ItemBinding>(factory)
    }
}
