/*
 * Renders one lesson plan as a colored card in the day planner's Epoxy list and sends its taps to
 * editing, standards, attachments and a popup menu of lesson actions. The fragment, controller and
 * connectivity observer must be assigned on the model before Epoxy creates or binds a holder.
 * createNewHolder copies the fragment and observer into the Holder, and bind reads the controller.
 * bind pushes the lesson data into the Holder's binding and stores the lesson on it, which the
 * listeners set once in Holder.bindView then read at click time. The menu actions and the
 * attachments button check connectivity first and show a Snackbar instead when offline.
 */
package com.welretra.telrozo.ui.planner.day.models

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewParent
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.welretra.android.design.extensions.contrastingForegroundColor
import com.welretra.android.design.extensions.isLargeDevice
import com.welretra.android.shared.data.extensions.toTruncatedString
import com.welretra.android.shared.data.network.ConnectivityObserver
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel
import com.welretra.telrozo.R
import com.welretra.telrozo.data.mappers.toSimpleLessonParcel
import com.welretra.telrozo.databinding.ListItemLessonPlanBinding
import com.welretra.telrozo.shared.data.models.LessonPlan
import com.welretra.telrozo.ui.attachments.AttachmentsActivity
import com.welretra.telrozo.ui.edit_lesson.EditLessonActivity
import com.welretra.telrozo.ui.planner.day.DayController
import com.welretra.telrozo.ui.planner.day.DayFragment
import com.welretra.telrozo.ui.planner.day.DayPresenter
import com.welretra.telrozo.ui.standards.StandardsActivity
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

/**
 * As a data class, its generated equals and hashCode cover only lessonPlan and showTips, so the
 * lateinit collaborators below play no part when two models are compared.
 */
data class LessonPlanModel(
    val lessonPlan: LessonPlan,
    val showTips: Boolean
) : BindingClickEpoxyModel<LessonPlanModel.Holder>(R.layout.list_item_lesson_plan) {

    /**
     * Reading any of these three lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragment: DayFragment

    lateinit var controller: DayController

    lateinit var connectivityObserver: ConnectivityObserver

    /**
     * The holder's lessonPlan is not set here; it is filled only in bind, so holder listeners must
     * not fire before the first bind.
     */
    override fun createNewHolder(parent: ViewParent): Holder {
        return Holder().also {
            it.fragment = fragment
            it.connectivityObserver = connectivityObserver
        }
    }

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.lessonPlan = lessonPlan

        val context = holder.binding.root.context
        val resources = context.resources
        val isLargeDevice = context.isLargeDevice

        // The stored color has no leading hash, so one is added, e.g. "3F51B5" becomes "#3F51B5";
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        val color = "#${holder.lessonPlan.color}"
        val backgroundColor = Color.parseColor(color)
        // One foreground color, chosen against the card background, is shared by the close icon,
        // footer text and title so they stay readable on any lesson color.
        val foregroundColor = backgroundColor.contrastingForegroundColor(context)

        holder.binding.cardView.setCardBackgroundColor(backgroundColor)

        holder.binding.footerLayout.background = ColorDrawable(backgroundColor)
        holder.binding.closeButton.imageTintList = ColorStateList.valueOf(foregroundColor)

        holder.binding.footerView.setTextColor(foregroundColor)
        holder.binding.footerView.text = holder.lessonPlan.sectionName

        holder.binding.titleView.setTextColor(foregroundColor)
        holder.binding.titleView.text = resources.getString(
            R.string.item_editor_time_header,
            holder.lessonPlan.startTime, holder.lessonPlan.endTime
        )

        // With a unit, the hint shows its truncated number on the unit's own color; without one, a
        // fixed empty hint on grey is used. Both branches cast the hint background to
        // GradientDrawable, so the layout must give it a shape drawable or this throws
        // ClassCastException.
        holder.lessonPlan.unit?.let { unit ->
            holder.binding.hintView.text = resources.getString(
                R.string.item_editor_unit_hint,
                unit.number.toTruncatedString()
            )
            val unitColor = "#${unit.color}"
            val unitBackgroundColor = Color.parseColor(unitColor)
            val unitForegroundColor = unitBackgroundColor.contrastingForegroundColor(context)
            val unitShape = holder.binding.hintView.background
            (unitShape as GradientDrawable).setColor(unitBackgroundColor)
            holder.binding.hintView.setTextColor(unitForegroundColor)
        } ?: run {
            holder.binding.hintView.text = resources.getString(
                R.string.item_editor_unit_hint_empty
            )
            val unitShape = holder.binding.hintView.background
            (unitShape as GradientDrawable).setColor(ContextCompat.getColor(context,
                R.color.semi_lightGrey))
            holder.binding.hintView.setTextColor(ContextCompat.getColor(context,
                R.color.textSecondary))
        }

        holder.binding.subtitleView.text = holder.lessonPlan.title

        val standardCount = holder.lessonPlan.standardCount

        // Zero takes a separate string, while other counts pass the count both as the plural
        // selector and as the format argument, e.g. 3 selects the plural form and prints 3.
        if (standardCount == 0) holder.binding.confirmButton.text = resources.getString(
            R.string.item_editor_standard_hint_empty
        ) else holder.binding.confirmButton.text = resources.getQuantityString(
            R.plurals.item_editor_standard_hint,
            standardCount,
            standardCount
        )

        val attachmentCount = holder.lessonPlan.attachmentCount

        if (attachmentCount == 0) holder.binding.primaryButton.text = resources.getString(
            R.string.item_editor_attachment_hint_empty
        ) else holder.binding.primaryButton.text = resources.getQuantityString(
            R.plurals.item_editor_attachment_hint,
            attachmentCount,
            attachmentCount
        )

        val editor = holder.binding.editor

        // The editor preview only exists in the large-device layout
        if (isLargeDevice && editor != null) {
            val displayMetrics = context.resources.displayMetrics
            // Converts 10dp to pixels for the current screen, e.g. 20px at a density of 2.0.
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, displayMetrics).toInt()

            editor.setPadding(padding, padding, padding, padding)
            // Null contents load as empty HTML; the offline flag reflects connectivity only at
            // bind time and is not refreshed here.
            editor.setHtml(holder.lessonPlan.contents ?: "")
            editor.disableEditing()
            editor.isOffline = !holder.connectivityObserver.isConnected()
            // Forward touches on the read-only preview to the card
            editor.setOnTouchListener { _, event ->
                holder.binding.cardView.onTouchEvent(event)
                // Returning true consumes the event, so the preview never handles the touch itself
                // and only the card reacts.
                true
            }
        }

        if (showTips) {
            // The controller's flag is cleared as soon as the tip is scheduled, before it is
            // shown.
            controller.showTips = false

            // The tip waits 100 ms and then runs on the main thread.
            Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Skips the tip if the fragment has detached or lost its activity during the
                    // delay, since showFor needs a live activity.
                    if (!holder.fragment.isDetached && holder.fragment.activity != null) {
                        TapTargetView.showFor(holder.fragment.activity,
                            TapTarget.forView(holder.binding.separator, resources.getString(
                                R.string.tip_tap_lesson))
                                .outerCircleColor(R.color.materialBlue)
                                .textColor(R.color.button_states)
                                .transparentTarget(true),
                            object : TapTargetView.Listener() {
                                // Tapping the highlighted target clicks the card 200 ms later,
                                // opening the editor as a normal tap would. The timer is added to
                                // the presenter's disposables, and the cast throws if the
                                // presenter is not a DayPresenter.
                                override fun onTargetClick(view: TapTargetView?) {
                                    super.onTargetClick(view)
                                    Observable.timer(200, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                            holder.binding.cardView.performClick()
                                        }
                                        .addTo((holder.fragment.presenter as DayPresenter).disposables)
                                }
                            })
                    }
                }
        }

        // Opens the editor with the lesson parceled under "lesson_plan", running a shared-element
        // transition that pairs four card views with the matching transition names.
        holder.binding.cardView.setOnClickListener {
            val intent = Intent(holder.fragment.context, EditLessonActivity::class.java)
                .putExtras(bundleOf("lesson_plan" to holder.lessonPlan.toSimpleLessonParcel()))

            val options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(
                    holder.fragment.requireActivity(),
                    androidx.core.util.Pair(
                        holder.binding.footerLayout,
                        context.getString(R.string.transition_root)
                    ),
                    androidx.core.util.Pair(
                        holder.binding.footerView,
                        context.getString(R.string.transition_footer)
                    ),
                    androidx.core.util.Pair(
                        holder.binding.titleView,
                        context.getString(R.string.transition_title)
                    ),
                    androidx.core.util.Pair(
                        holder.binding.contentLayout,
                        context.getString(R.string.transition_content)
                    )
                )
                .toBundle()

            // Request code 2 marks editor results; the standards and attachments screens use 3 and
            // 4, so the fragment can tell the results apart.
            holder.fragment.startActivityForResult(intent, 2, options)
        }
    }

    /**
     * Per-view holder; the fragment, lesson and observer are assigned by the model rather than
     * found in the view.
     */
    class Holder : BindingClickEpoxyModel.BindingEpoxyHolder<ListItemLessonPlanBinding>(ListItemLessonPlanBinding::bind) {

        lateinit var fragment: DayFragment
        lateinit var lessonPlan: LessonPlan
        lateinit var connectivityObserver: ConnectivityObserver

        /**
         * Listeners are attached once per view, but they read lessonPlan when clicked, so a
         * recycled view acts on whichever lesson was bound last.
         */
        override fun bindView(itemView: View) {
            super.bindView(itemView)

            binding.closeButton.setOnClickListener {

                // The menu is inflated and shown anchored to the tapped close button; its item
                // listener is attached afterwards.
                val popup = PopupMenu(it.context, it)
                popup.menuInflater.inflate(R.menu.view_item_editor_menu, popup.menu)
                popup.show()

                popup.setOnMenuItemClickListener { item ->
                    if (!connectivityObserver.isConnected()) {
                        // Returning false while offline reports the item as unhandled, and none of
                        // the fragment actions run.
                        Snackbar.make(itemView, R.string.network_needs_connection, Snackbar.LENGTH_LONG).show()
                        return@setOnMenuItemClickListener false
                    }

                    // An item id not listed here does nothing but still falls through to return
                    // true.
                    when (item.itemId) {
                        R.id.action_standards ->
                            fragment.openStandards(lessonPlan)
                        R.id.action_link ->
                            fragment.openDordeRex(lessonPlan)
                        R.id.action_reset ->
                            fragment.confirmReset(lessonPlan)
                        R.id.action_delete ->
                            fragment.confirmDelete(lessonPlan)
                        R.id.action_copy ->
                            fragment.copyLessonPlan(lessonPlan)
                        R.id.action_apply_template ->
                            fragment.openApplyTemplate(lessonPlan)
                    }

                    return@setOnMenuItemClickListener true
                }
            }

            binding.confirmButton.setOnClickListener {
                // Unlike the attachments button and the menu, this path opens standards without a
                // connectivity check.
                val intent = Intent(fragment.context, StandardsActivity::class.java)
                    .putExtras(bundleOf("lesson_plan" to lessonPlan.toSimpleLessonParcel()))

                fragment.startActivityForResult(intent, 3)
            }

            binding.primaryButton.setOnClickListener {
                // Attachments are refused while offline, and a Snackbar is shown on the item view.
                if (!connectivityObserver.isConnected()) {
                    Snackbar.make(itemView, R.string.network_needs_connection, Snackbar.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                val intent = Intent(fragment.context, AttachmentsActivity::class.java)
                    .putExtras(bundleOf("lesson_plan" to lessonPlan.toSimpleLessonParcel()))

                fragment.startActivityForResult(intent, 4)
            }
        }
    }
}
