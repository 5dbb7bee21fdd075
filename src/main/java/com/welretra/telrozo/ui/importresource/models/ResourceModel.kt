/*
 * Renders one Resource as a row in an Epoxy list by inflating list_item_resource and binding it
 * through ListItemResourceBinding. Because it is a data class, two models compare equal when their
 * wrapped resources are equal.
 */
package com.welretra.telrozo.ui.importresource.models

import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingEpoxyHolder
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingFactoryEpoxyModel
import com.welretra.telrozo.R
import com.welretra.telrozo.data.models.Resource
import com.welretra.telrozo.databinding.ListItemResourceBinding
import app.core.DateTimeFormats

data class ResourceModel(private val resource: Resource) :
    BindingFactoryEpoxyModel<ListItemResourceBinding>(R.layout.list_item_resource, ListItemResourceBinding::bind) {

    override fun bind(holder: BindingEpoxyHolder<ListItemResourceBinding>) {
        super.bind(holder)
        with(holder.binding) {
            val context = root.context
            descriptionView.text = resource.name
            // Builds the resource_description string from two arguments in this order: the
            // last-updated date in month/day/year format, then the sharer.
            titleView.text = context.getString(R.string.resource_description,
                resource.lastUpdated.toString(DateTimeFormats.monthDayYearFormat),
                resource.sharedBy)
        }
    }
}
