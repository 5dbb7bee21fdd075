/*
 * Epoxy list row for one standard group that shows the group's name and an up arrow when expanded
 * or a down arrow when collapsed.
 */
package com.welretra.telrozo.ui.standards.available.models

import com.welretra.android.shared.data.models.NewStandardGroupInstance
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingEpoxyHolder
import com.welretra.telrozo.R
import com.welretra.telrozo.databinding.ListItemStandardGroupBinding

/**
 * Because this is a data class, two models with the same group but different isExpanded values are
 * not equal.
 */
data class StandardGroupModel(
    val standardGroupInstance: NewStandardGroupInstance,
    val isExpanded: Boolean
) : BindingClickEpoxyModel.BindingFactoryEpoxyModel<ListItemStandardGroupBinding>(
    R.layout.list_item_standard_group,
    ListItemStandardGroupBinding::bind
) {

    override fun bind(holder: BindingEpoxyHolder<ListItemStandardGroupBinding>) {
        super.bind(holder)
        holder.binding.title.text = standardGroupInstance.name
        val iconRes = if (isExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
        holder.binding.image.setImageResource(iconRes)
    }
}
