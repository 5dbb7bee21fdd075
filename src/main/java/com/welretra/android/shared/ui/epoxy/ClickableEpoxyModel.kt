/*
 * Base Epoxy model that puts an optional click listener on the bound item view and removes it on
 * unbind. The holder only keeps the view Epoxy passes to bindView, and the nested simple subclass
 * creates that plain holder, so concrete models just supply a layout.
 */
package com.welretra.android.shared.ui.epoxy

import android.view.View
import android.view.ViewParent
import androidx.annotation.LayoutRes
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ClickableEpoxyModel(@LayoutRes private val layoutRes: Int) : EpoxyModelWithHolder<ClickableEpoxyModel.ClickableEpoxyHolder>() {
    var clickListener: ((View) -> Unit)? = null

    override fun bind(holder: ClickableEpoxyHolder) {
        super.bind(holder)

        val view = holder.itemView
        val listener = clickListener
        // A null clickListener passes null here, which removes any listener left from an earlier
        // bind.
        view?.setOnClickListener(listener?.let {
            fun invoke(view: View) = it(view)

            View.OnClickListener(::invoke)
        })
    }

    override fun getDefaultLayout() = layoutRes

    override fun unbind(holder: ClickableEpoxyHolder) {
        super.unbind(holder)

        // Clearing here means a recycled view no longer fires this model's listener.
        holder.itemView?.setOnClickListener(null)
    }

    open class ClickableEpoxyHolder : EpoxyHolder() {
        var itemView: View? = null
            private set

        override fun bindView(itemView: View) {
            this.itemView = itemView
        }
    }

    abstract class SimpleClickableEpoxyModel(@LayoutRes layoutRes: Int) : ClickableEpoxyModel(layoutRes) {
        override fun createNewHolder(parent: ViewParent) = ClickableEpoxyHolder()
    }
}
