/*
 * Builds Epoxy models for DordeRexActivity's paged resource list, one model for each loaded item,
 * and routes taps back to the activity's openPreview. When a build yields no models and the
 * activity reports that no load is running, a single empty-state model is added instead.
 */
package com.welretra.telrozo.ui.importresource

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import com.welretra.android.shared.ui.epoxy.ClickableEpoxyModel
import com.welretra.telrozo.R
import com.welretra.telrozo.data.models.Resource
import com.welretra.telrozo.ui.importresource.models.ResourceModel

class ResourceListController(private val activity: DordeRexActivity) :
        PagedListEpoxyController<Resource>() {
    /**
     * Starts as true so that no empty state appears before the activity reports its first state.
     */
    var isLoading: Boolean = true

    override fun addModels(models: List<EpoxyModel<*>>) {
        super.addModels(models)
        if (models.isEmpty() && !isLoading) {
            EmptyStateModel.addTo(this)
        }
    }

    override fun buildItemModel(currentPosition: Int, item: Resource?): EpoxyModel<*> {
        return if (item == null) {
            TODO("Eventually support placeholders when the API returns accurate results")
        } else {
            ResourceModel(item)
                    .onClick { activity.openPreview(item) }
                    .id(item.id)
        }
    }

    /**
     * A single shared model with a fixed id, so Epoxy treats it as the same item across rebuilds.
     */
    object EmptyStateModel : ClickableEpoxyModel.SimpleClickableEpoxyModel(
        R.layout.model_separator) {
        init {
            id("empty state")
        }
    }
}
