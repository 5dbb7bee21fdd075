package com.welretra.telrozo.ui.importresource.models

import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingEpoxyHolder
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingFactoryEpoxyModel
import com.welretra.telrozo.R
import com.welretra.telrozo.data.models.Resource
import com.welretra.telrozo.databinding.ListItemResourceBinding
import app.core.d_2

/**
 * As a data class, equality and hash code come from the wrapped resource, so two models built from
 * equal resources compare equal.
 */
data class ResourceModel(private val resource: Resource) :
    BindingFactoryEpoxyModel(R.layout.list_item_resource, ListItemResourceBinding::bind) {

    override fun bind(holder: BindingEpoxyHolder) {
        super.bind(holder)
        with(holder.binding as ListItemResourceBinding) {
            val context = root.context
            descriptionView.text = resource.name
            // The title line combines the last-updated date with who shared the resource, while
            // the name goes in the description view.
            titleView.text = context.getString(R.string.resource_description,
                resource.lastUpdated.h(d_2.a_5.d()),
                resource.sharedBy)
        }
    }
}
