/*
 * Builds the list of tag options, one clickable row per tag that calls back into the activity,
 * plus an empty-state row once loading has finished with nothing to show.
 */
package com.welretra.telrozo.ui.importresource.tagselector

import com.airbnb.epoxy.AsyncEpoxyController
import com.welretra.android.shared.ui.epoxy.ClickableEpoxyModel
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.importresource.tagselector.models.ResourceTagModel

class TagOptionController(private val activity: TagSelectorActivity) : AsyncEpoxyController() {

    var isLoading = true
    var tags: List<String> = emptyList()

    override fun buildModels() {
        for (tag in tags) {
            ResourceTagModel(tag)
                .onClick { activity.selectTag(tag) }
                .id("tag", tag)
                .addTo(this)
        }
        // Checking isLoading keeps the empty row hidden while tags are still being fetched.
        if (tags.isEmpty() && !isLoading) {
            EmptyOptionModel.addTo(this)
        }
    }

    object EmptyOptionModel :
        ClickableEpoxyModel.SimpleClickableEpoxyModel(R.layout.list_empty_option) {
        init {
            id("empty state")
        }
    }
}
