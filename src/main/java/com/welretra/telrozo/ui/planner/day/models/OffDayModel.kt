/*
 * Renders an off day in the day list as a single text row showing its name, inflated from the
 * list_item_off_day layout.
 */
package com.welretra.telrozo.ui.planner.day.models

import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingEpoxyHolder
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingFactoryEpoxyModel
import com.welretra.telrozo.R
import com.welretra.telrozo.databinding.ListItemOffDayBinding
import com.welretra.telrozo.shared.data.models.OffDay

/**
 * As a data class, equality comes only from offDay.
 */
data class OffDayModel(val offDay: OffDay) :
    BindingFactoryEpoxyModel<ListItemOffDayBinding>(R.layout.list_item_off_day, ListItemOffDayBinding::bind) {
    override fun bind(holder: BindingEpoxyHolder<ListItemOffDayBinding>) {
        super.bind(holder)
        holder.binding.textView.text = offDay.name
    }
}
