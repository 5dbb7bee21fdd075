/*
 * Renders a lesson plan's non-teaching block as a colored card in the day list. The plan's stored
 * color becomes the card background, and a foreground color chosen to contrast with it is applied
 * to both text views so the text stays readable. The subtitle shows the section name, and the
 * title is formatted from a string resource with the start and end times.
 */
package com.welretra.telrozo.ui.planner.day.models

import android.graphics.Color
import com.welretra.android.design.extensions.contrastingForegroundColor
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingEpoxyHolder
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingFactoryEpoxyModel
import com.welretra.telrozo.R
import com.welretra.telrozo.databinding.ListItemNonTeachingBlockBinding
import com.welretra.telrozo.shared.data.models.LessonPlan

/**
 * As a data class, equality and hashCode come only from lessonPlan.
 */
data class NonTeachingBlockModel(val lessonPlan: LessonPlan) :
    BindingFactoryEpoxyModel<ListItemNonTeachingBlockBinding>(
        R.layout.list_item_non_teaching_block,
        ListItemNonTeachingBlockBinding::bind
    ) {
    override fun bind(holder: BindingEpoxyHolder<ListItemNonTeachingBlockBinding>) {
        super.bind(holder)
        val context = holder.binding.root.context
        // The plan's color is stored as a hex string without the leading '#'
        val color = Color.parseColor("#" + lessonPlan.color)
        // Color.parseColor throws IllegalArgumentException when the stored value is not a valid
        // hex color, so a malformed color makes this bind throw.
        val foregroundColor = color.contrastingForegroundColor(context)

        with(holder.binding) {
            cardView.setCardBackgroundColor(color)

            subtitleView.setTextColor(foregroundColor)
            subtitleView.text = lessonPlan.sectionName

            titleView.setTextColor(foregroundColor)
            // The format resource receives the start time first and the end time second.
            titleView.text = context.getString(
                R.string.planner_schedule_item_nonteaching_title,
                lessonPlan.startTime,
                lessonPlan.endTime
            )
        }
    }
}
