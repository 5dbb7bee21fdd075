/*
 * Builds an expandable list of standard groups, with each group's standards shown beneath it only
 * while that group is expanded. Tapping a group toggles its expansion. Tapping a standard asks the
 * owning fragment to attach or detach it, unless a save for that standard is still pending.
 * Setting standardInstances or saving from outside triggers a rebuild, while the expanded state
 * lives only in this controller.
 */
package com.welretra.telrozo.ui.standards.available

import android.graphics.Color
import com.airbnb.epoxy.AsyncEpoxyController
import com.welretra.android.shared.data.models.NewStandardGroupInstance
import com.welretra.android.shared.data.models.NewStandardInstance
import com.welretra.telrozo.ui.standards.available.models.StandardGroupModel
import com.welretra.telrozo.ui.standards.available.models.StandardModel

class AvailableStandardsController(private val availableStandardsFragment: AvailableStandardsFragment,
                                   color: String,
                                   standardInstances: List<NewStandardInstance>,
                                   private val standardGroups: List<NewStandardGroupInstance>) : AsyncEpoxyController() {

    /**
     * The hex string arrives without a leading '#', so "FF0000" becomes "#FF0000";
     * Color.parseColor throws IllegalArgumentException on a malformed value.
     */
    private val color = Color.parseColor("#$color")

    var standardInstances: List<NewStandardInstance> = standardInstances
        set(value) {
            field = value
            requestModelBuild()
        }

    /**
     * Holds the ids of standards with a pending add or remove; their rows show a saving state and
     * ignore taps.
     */
    var saving: Set<Long> = emptySet()
        set(value) {
            field = value
            requestModelBuild()
        }

    /**
     * Holds the ids of expanded groups; it survives rebuilds but is lost when the controller is
     * recreated.
     */
    private val expanded = mutableSetOf<Long>()

    override fun buildModels() {
        for (standardGroup in standardGroups) {
            val isExpanded = expanded.contains(standardGroup.id)
            StandardGroupModel(standardGroup, isExpanded).onClick { _ ->
                if (expanded.contains(standardGroup.id)) {
                    expanded.remove(standardGroup.id)
                } else {
                    expanded.add(standardGroup.id)
                }
                // No setter watches expanded, so a rebuild must be requested explicitly for the
                // toggle to show.
                requestModelBuild()
            }.id("group", standardGroup.id).addTo(this)

            if (isExpanded) {
                for (standard in standardGroup.standards) {
                    // isSelected is captured at build time, and the tap sends its opposite, so the
                    // next tap only flips after standardInstances is updated and the models are
                    // rebuilt.
                    val isSelected = standardInstances.any { it.standardId == standard.id }
                    StandardModel(standard, isSelected, saving.contains(standard.id), color)
                            .onClick { _ ->
                                if (!saving.contains(standard.id)) {
                                    availableStandardsFragment.updateStandard(standard, !isSelected)
                                }
                            }
                            .id("standard", standard.id)
                            .addTo(this)
                }
            }
        }
    }
}
