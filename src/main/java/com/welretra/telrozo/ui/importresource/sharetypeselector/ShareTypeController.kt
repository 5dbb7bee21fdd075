/*
 * Builds one row per share type, marks the row equal to selected and routes taps to the activity's
 * selectShareType. Both fields are read only in buildModels, so a change shows after
 * requestModelBuild.
 */
package com.welretra.telrozo.ui.importresource.sharetypeselector

import com.airbnb.epoxy.AsyncEpoxyController
import com.welretra.telrozo.data.network.ResourceApi.SearchRequest.ShareType
import com.welretra.telrozo.ui.importresource.sharetypeselector.models.ShareTypeModel

class ShareTypeController(private val activity: ShareTypeSelectorActivity) : AsyncEpoxyController() {

    var shareTypes: List<ShareType> = emptyList()
    var selected: ShareType? = null

    override fun buildModels() {
        for (shareType in shareTypes) {
            ShareTypeModel(shareType, shareType == selected)
                .onClick { activity.selectShareType(shareType) }
                .id("share_type", shareType.type)
                .addTo(this)
        }
    }
}
