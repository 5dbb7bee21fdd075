/*
 * Epoxy model that shows one selected tag as a chip with a close icon. A caller attaches a close
 * callback with onClose before the model is bound.
 */
package com.welretra.telrozo.ui.importresource.tagselector.models

import android.view.View
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingEpoxyHolder
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingFactoryEpoxyModel
import com.welretra.telrozo.R
import com.welretra.telrozo.databinding.ListItemFilterChipBinding

data class FilterTagModel(
    val text: String
) : BindingFactoryEpoxyModel<ListItemFilterChipBinding>(
    R.layout.list_item_filter_chip,
    ListItemFilterChipBinding::bind
) {

    var closeListener: ((view: View) -> Unit)? = null

    override fun bind(holder: BindingEpoxyHolder<ListItemFilterChipBinding>) {
        super.bind(holder)
        holder.binding.chip.text = text
        // With no listener set, null is passed, which replaces any close listener that a reused
        // chip view still held.
        holder.binding.chip.setOnCloseIconClickListener(closeListener?.let { listener ->
            View.OnClickListener { listener(it) }
        })
    }

    fun onClose(listener: (view: View) -> Unit) = apply { closeListener = listener }
}
