/*
 * Epoxy model that shows one suggested tag name in the title of the resource tag list item, bound
 * through its view binding.
 */
package com.welretra.telrozo.ui.importresource.tagselector.models

import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingEpoxyHolder
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingFactoryEpoxyModel
import com.welretra.telrozo.R
import com.welretra.telrozo.databinding.ListItemResourceTagBinding

data class ResourceTagModel(
    val text: String
) : BindingFactoryEpoxyModel<ListItemResourceTagBinding>(
    R.layout.list_item_resource_tag,
    ListItemResourceTagBinding::bind
) {

    override fun bind(holder: BindingEpoxyHolder<ListItemResourceTagBinding>) {
        // The base binding runs before the title text is set.
        super.bind(holder)
        holder.binding.title.text = text
    }
}
