/*
 * Type aliases that give screens descriptive binding names whose actual classes are shared layout
 * bindings. Each alias is the same type as its target, so inflate, bind and the view fields all
 * come straight from the target class, and nothing is wrapped or converted.
 */
package com.welretra.telrozo.databinding

// These bindings exist in app.binding under other names; these names point at them.
typealias FragmentAttachedStandardsBinding = app.binding.FrameTextListBinding
typealias FragmentAvailableStandardsBinding = app.binding.FrameProgressListBinding
typealias FragmentSubjectListBinding = app.binding.FabMenuComposeBinding
typealias FragmentTemplateListBinding = app.binding.RecyclerRefreshBinding
typealias FragmentTimetableBinding = app.binding.TabWeekViewBinding
typealias ListItemAvailableStandardBinding = app.binding.SwitchItemBinding
typealias ListItemFilterChipBinding = app.binding.ChipBinding
typealias ListItemLessonPlanBinding = app.binding.ItemEditorBinding
typealias ListItemNonTeachingBlockBinding = app.binding.ItemCardBinding
typealias ListItemOffDayBinding = app.binding.ItemTextBinding
typealias ListItemResourceBinding = app.binding.ItemImageBinding
typealias ListItemShareTypeBinding = app.binding.ConstraintImageBadgeBinding
typealias ListItemStandardGroupBinding = app.binding.RelativeImageTextBinding
typealias ListItemTemplateBinding = app.binding.ComposeViewBinding
