// Stand-in for epoxy-paging's PagedListEpoxyController (Epoxy 4.x API), which is not served.
package com.airbnb.epoxy.paging

import androidx.paging.PagedList
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder

/**
 * An [EpoxyController] over a paging 2 [PagedList]: one model per item from [buildItemModel], passed to
 * [addModels]. Binding a model asks the list to load around its position.
 */
abstract class PagedListEpoxyController<T : Any> : EpoxyController() {

    private var pagedList: PagedList<T>? = null

    private val pagedListCallback = object : PagedList.Callback() {
        override fun onChanged(position: Int, count: Int) = requestModelBuild()
        override fun onInserted(position: Int, count: Int) = requestModelBuild()
        override fun onRemoved(position: Int, count: Int) = requestModelBuild()
    }

    /**
     * Every build maps the whole list through buildItemModel; the library's controller instead
     * caches models and diffs lists off the main thread, so it rebuilds only the changed items.
     */
    final override fun buildModels() {
        val items = pagedList ?: emptyList<T?>()
        addModels(items.mapIndexed { position, item -> buildItemModel(position, item) })
    }

    open fun addModels(models: List<EpoxyModel<*>>) {
        super.add(models)
    }

    abstract fun buildItemModel(currentPosition: Int, item: T?): EpoxyModel<*>

    fun submitList(newList: PagedList<T>?) {
        if (newList === pagedList) return
        pagedList?.removeWeakCallback(pagedListCallback)
        pagedList = newList
        newList?.addWeakCallback(null, pagedListCallback)
        requestModelBuild()
    }

    override fun onModelBound(holder: EpoxyViewHolder, boundModel: EpoxyModel<*>, position: Int, previouslyBoundModel: EpoxyModel<*>?) {
        pagedList?.let { if (position < it.size) it.loadAround(position) }
    }
}
