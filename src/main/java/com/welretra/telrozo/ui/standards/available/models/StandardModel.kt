/*
 * Epoxy list row for one standard with an on/off toggle. The toggle mirrors isChecked, is disabled
 * while isSaving is true, and takes the given color. A user flip is passed on to the model's click
 * listener with the row's root view, so flipping the toggle counts as a row click.
 */
package com.welretra.telrozo.ui.standards.available.models

import com.welretra.android.shared.data.models.NewStandard
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingEpoxyHolder
import com.welretra.telrozo.R
import com.welretra.telrozo.databinding.ListItemAvailableStandardBinding
import widget.tint

data class StandardModel(
    val standard: NewStandard,
    val isChecked: Boolean,
    val isSaving: Boolean,
    val color: Int
) : BindingClickEpoxyModel.BindingFactoryEpoxyModel<ListItemAvailableStandardBinding>(
    R.layout.list_item_available_standard,
    ListItemAvailableStandardBinding::bind
) {

    override fun bind(holder: BindingEpoxyHolder<ListItemAvailableStandardBinding>) {
        super.bind(holder)
        holder.binding.titleText.text = standard.code
        holder.binding.subtitleText.text = standard.description
        holder.binding.toggle.isEnabled = !isSaving
        // Without this, setting isChecked below on a recycled row would fire the previous
        // binding's listener and report a click that no user made.
        holder.binding.toggle.setOnCheckedChangeListener(null) // prevent on click listener
        holder.binding.toggle.isChecked = isChecked
        // The new checked value is not passed on, so the click handler must work out the change
        // from isChecked itself.
        holder.binding.toggle.setOnCheckedChangeListener { _, _ ->
            onClickListener?.invoke(holder.binding.root)
        }
        holder.binding.toggle.tint(color)
    }
}
