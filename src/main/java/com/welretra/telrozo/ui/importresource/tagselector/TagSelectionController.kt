/*
 * Builds the horizontal strip of tags already chosen, each with a close action that asks the
 * activity to remove it, or a placeholder row when the set is empty.
 */
package com.welretra.telrozo.ui.importresource.tagselector

import com.airbnb.epoxy.AsyncEpoxyController
import com.welretra.android.shared.ui.epoxy.ClickableEpoxyModel
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.importresource.tagselector.models.FilterTagModel

class TagSelectionController(private val activity: TagSelectorActivity) :
    AsyncEpoxyController() {

    var tags: Set<String> = emptySet()

    override fun buildModels() {
        // No loading flag is checked here, so the placeholder shows whenever the set is empty.
        if (tags.isEmpty()) {
            EmptySelectionModel.addTo(this)
        }
        for (tag in tags) {
            FilterTagModel(tag)
                .onClose { activity.removeTag(tag) }
                .id("tag", tag)
                .addTo(this)
        }
    }


    object EmptySelectionModel :
        ClickableEpoxyModel.SimpleClickableEpoxyModel(R.layout.empty_tag_selection) {
        init {
            id("empty state")
        }
    }
}
