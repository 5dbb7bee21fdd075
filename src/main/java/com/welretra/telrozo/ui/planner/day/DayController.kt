/*
 * Builds the Epoxy model list for one planner day from the current `day`, the connectivity state
 * and the rating and tips flags. Assigning `day` schedules a rebuild, while changing the flags
 * takes effect only on the next build. Each build adds the sticky note first. It then adds either
 * an off-day model (and stops there) or an optional rating prompt followed by one model per lesson
 * plan, or the shared empty-state model when there are none.
 */
package com.welretra.telrozo.ui.planner.day

import com.airbnb.epoxy.AsyncEpoxyController
import com.welretra.android.shared.data.RatingPrompt
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.network.ConnectivityObserver
import com.welretra.android.shared.ui.epoxy.ClickableEpoxyModel
import com.welretra.telrozo.R
import com.welretra.telrozo.shared.data.models.Day
import com.welretra.telrozo.shared.data.services.DayService
import com.welretra.telrozo.ui.planner.day.models.LessonPlanModel
import com.welretra.telrozo.ui.planner.day.models.NonTeachingBlockModel
import com.welretra.telrozo.ui.planner.day.models.OffDayModel
import com.welretra.telrozo.ui.planner.day.models.StickyNoteModel
import app.prompts.RatingPromptModel

class DayController(
    private val fragment: DayFragment,
    private val dayService: DayService,
    private val analyticsManager: AnalyticsManager,
    private val appName: String,
    private val ratingPrompt: RatingPrompt,
    private val connectivityObserver: ConnectivityObserver,
) : AsyncEpoxyController() {
    /**
     * Each assignment, including null, requests a rebuild, and buildModels reads this value.
     */
    var day: Day? = null
        set(value) {
            field = value
            requestModelBuild()
        }
    /**
     * Neither this nor the next two flags requests a rebuild, so callers must trigger one
     * themselves after changing them.
     */
    var showRatingPrompt = false
    var showTips = false
    var promptState = RatingPrompt.PromptState.HIDE

    override fun buildModels() {
        // Until a day is set, the list stays empty.
        val day = day ?: return

        // Connectivity is sampled once per build, so the note does not refresh on its own when the
        // network changes.
        StickyNoteModel(day, connectivityObserver.isConnected()).also {
            it.fragment = fragment
            it.dayService = dayService
            it.analyticsManager = analyticsManager
        }.id("sticky note").addTo(this)

        val offDay = day.offDay
        if (offDay != null) {
            // Returning here means an off day shows only the sticky note and the off-day model,
            // with no rating prompt and no lesson plans.
            return OffDayModel(offDay).id("off day").addTo(this)
        } else if (showRatingPrompt && promptState != RatingPrompt.PromptState.HIDE) {
            RatingPromptModel(
                promptState = promptState,
                appName = appName,
            ).also {
                it.ratingPrompt = ratingPrompt
            }.id("rating prompt").addTo(this)
        }

        if (day.lessonPlans.isEmpty()) {
            NoLessonsModel.noLessons.addTo(this)
        } else {
            day.lessonPlans.forEachIndexed { i, lessonPlan ->
                if (lessonPlan.isTeaching) {
                    // Tips go only to the plan at index 0; if that plan is non-teaching, no plan
                    // gets tips.
                    LessonPlanModel(lessonPlan, showTips && i == 0).also {
                        it.fragment = fragment
                        it.controller = this
                        it.connectivityObserver = connectivityObserver
                    }.id(-1106203336, lessonPlan.sectionId, lessonPlan.lessonPlanNumber).addTo(this)
                } else {
                    NonTeachingBlockModel(lessonPlan)
                        .id(-1106203336, lessonPlan.sectionId, lessonPlan.lessonPlanNumber)
                        .addTo(this)
                }
            }
        }
    }

    /**
     * The private constructor plus the single `noLessons` instance means the same model object is
     * reused in every build.
     */
    class NoLessonsModel private constructor() : ClickableEpoxyModel.SimpleClickableEpoxyModel(R.layout.empty_day_text) {
        companion object {
            @JvmField
            val noLessons = NoLessonsModel().apply { id("no lessons") }
        }
    }
}
