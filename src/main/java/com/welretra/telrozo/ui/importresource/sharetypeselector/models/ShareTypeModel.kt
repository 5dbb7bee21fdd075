/*
 * Renders one row in a share-type picker, choosing its title, icon and selection badge from the
 * ShareType held by the model and its isSelected flag.
 */
package com.welretra.telrozo.ui.importresource.sharetypeselector.models

import androidx.core.view.isVisible
import com.welretra.android.shared.data.models.User
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel
import com.welretra.telrozo.R
import com.welretra.telrozo.data.network.ResourceApi.SearchRequest.ShareType
import com.welretra.telrozo.databinding.ListItemShareTypeBinding

data class ShareTypeModel(val shareType: ShareType, val isSelected: Boolean) :
    BindingClickEpoxyModel.BindingFactoryEpoxyModel<ListItemShareTypeBinding>(
        R.layout.list_item_share_type, ListItemShareTypeBinding::bind
    ) {

    /**
     * Declared in the body rather than the constructor, so it is left out of the data class
     * equals, hashCode and copy.
     */
    var user: User? = null

    override fun bind(holder: BindingClickEpoxyModel.BindingEpoxyHolder<ListItemShareTypeBinding>) {
        super.bind(holder)
        val binding = holder.binding
        val context = binding.root.context

        // The three fixed choices use string resources, while Institution, School and Group show
        // their own name property.
        binding.title.text = when (shareType) {
            is ShareType.Everything -> context.getString(R.string.share_type_everything)
            is ShareType.SharedWithMe -> context.getString(R.string.share_type_shared_with_me)
            is ShareType.MyResources -> context.getString(R.string.share_type_my_resources)

            is ShareType.Institution -> shareType.name
            is ShareType.School -> shareType.name
            is ShareType.Group -> shareType.name
        }
        binding.image.setImageResource(
            when (shareType) {
                is ShareType.Everything -> R.drawable.ic_groups_24

                is ShareType.SharedWithMe -> R.drawable.ic_share_24
                is ShareType.MyResources -> R.drawable.ic_accounts_24

                is ShareType.Institution -> R.drawable.ic_account_balance_24
                is ShareType.School -> R.drawable.ic_school_24
                is ShareType.Group -> R.drawable.ic_security_24
            }
        )
        // Only the selected row shows the badge, because isVisible set to false hides the view as
        // GONE.
        binding.badge.isVisible = isSelected
    }
}
