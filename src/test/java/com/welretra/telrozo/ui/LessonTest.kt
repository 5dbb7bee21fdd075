/*
 * Drives the lesson plan editor end to end under Robolectric with TeacherApp. Each test signs up,
 * creates a semester, opens MainActivity's planner on the nearest weekday and taps a lesson card
 * to open EditLessonActivity. Most tests then type a title and wait for the autosave, so the plan
 * has an id before they act through menus, dialogs and child screens. Results are checked with
 * LessonPlansApi.show, keyed by section id and plan number. Waits are wrapped in check, so a
 * timeout fails the test with IllegalStateException.
 */
package com.welretra.telrozo.ui

import android.app.Activity
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import androidx.core.view.allViews
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.skydoves.colorpickerview.ColorPickerView
import com.welretra.android.shared.data.network.StandardGroupApi
import com.welretra.telrozo.AppStartTest
import com.welretra.telrozo.HostedTelrozoApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.TeacherApp
import com.welretra.telrozo.data.models.Template
import com.welretra.telrozo.data.network.TemplateApi
import com.welretra.telrozo.shared.data.network.api.LessonPlansApi
import com.welretra.telrozo.ui.attachments.AttachmentsActivity
import com.welretra.telrozo.ui.copy_move.CopyMoveActivity
import com.welretra.telrozo.ui.edit_lesson.EditLessonActivity
import com.welretra.telrozo.ui.edit_lesson.apply_template.ApplyTemplateActivity
import com.welretra.telrozo.ui.planner.PlannerFragment
import com.welretra.telrozo.ui.standards.StandardsActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** The lesson jobs, from the day planner's cards, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedTelrozoApplication::class, shadows = [AppStartTest.PlayServicesPresent::class])
class LessonTest {
    /**
     * Each test gets its own TeacherApp, which is stopped after the test.
     */
    private val app = TeacherApp()
    private lateinit var main: MainActivity
    /**
     * Looked up on each use, so it always comes from the current app's Koin container.
     */
    private val plans get() = app.koin.get<LessonPlansApi>()

    @After
    fun stop() = app.stop()

    /** Signs up with a semester, opens the planner on the first weekday from today and taps a card. */
    private fun openLesson(sections: List<String> = listOf("A"), feature: String? = null): EditLessonActivity {
        app.signUp()
        // When a feature name is given, it is switched on for the signed-up account before the
        // semester exists.
        feature?.let { app.backend.setFeature("ada@example.com", it, true) }
        app.semester(sections = sections)
        main = app.start(MainActivity::class.java)
        val planner = main.supportFragmentManager.fragments.filterIsInstance<PlannerFragment>().single()
        // Counts days from today to the first one whose dayOfWeek is at most 5, which is Monday to
        // Friday in Joda's numbering, and moves the pager forward by that count. On a Saturday
        // this adds 2, and on a weekday it adds 0.
        planner.viewPager.currentItem += generateSequence(app.today) { it.plusDays(1) }.indexOfFirst { it.dayOfWeek <= 5 }
        return tapCard()
    }

    private fun tapCard(): EditLessonActivity = app.openLessonCard(main)

    /** Types a title and waits for the autosave, which gives the lesson its id. */
    private fun EditLessonActivity.titled(title: String) = apply {
        findViewById<EditText>(R.id.lessonTitle).setText(title)
        // The wait ends only once the plan has a positive id. Null or zero means the autosave has
        // not yet saved it.
        check(app.waitFor { (presenter.currentPlan.id ?: 0) > 0 })
    }

    /**
     * Reads the stored plan through the API by section id and plan number, blocking the test
     * thread on the suspend call.
     */
    private fun stored(sectionId: Long, number: Int) = runBlocking { plans.show(sectionId, number) }
    private fun Activity.views() = window.decorView.allViews
    private fun Activity.snackbar(): String? {
        // Runs pending work first, so a snackbar posted by the last action is on screen before its
        // text is read. Returns null when no snackbar shows.
        app.idle()
        return findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
    }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Reads the latest dialog's message, presses its positive button and returns the message, so a
     * test can check what it agreed to.
     */
    private fun confirm(): String {
        val message = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return message
    }
    /**
     * Clicks a menu item on the lesson and returns the activity of type T that the click started,
     * opened through app.follow.
     */
    private inline fun <reified T : Activity> EditLessonActivity.menu(id: Int): T {
        shadowOf(this).clickMenuItem(id)
        return app.follow(this, T::class.java)
    }

    @Test
    fun titleAndContentsSaved() {
        val lesson = openLesson()
        lesson.findViewById<EditText>(R.id.lessonTitle).setText("Rivers")
        // Takes the editor WebView's JavaScript interface registered as Android and calls
        // onContentChanged by reflection, the way the page script would report new contents.
        val bridge = shadowOf(lesson.findViewById<android.webkit.WebView>(R.id.editor)).getJavascriptInterface("Android")
        bridge.javaClass.getMethod("onContentChanged", String::class.java).invoke(bridge, "<p>Deltas</p>")
        // Going back saves and finishes the editor, and the test waits for it to finish before
        // reading the stored plan.
        lesson.onBackPressed()
        check(app.waitFor { lesson.isFinishing })
        val plan = lesson.presenter.currentPlan
        with(stored(plan.sectionId, plan.lessonPlanNumber)) { assertEquals("Rivers" to "<p>Deltas</p>", title to contents) }
        // The same plan must also reach the local store that LessonPlanService reads.
        val local = runBlocking { app.koin.get<com.welretra.telrozo.shared.data.services.LessonPlanService>().show(plan.sectionId, plan.lessonPlanNumber) }
        assertEquals("Rivers", local.title)
    }

    @Test
    fun unitCreatedAppliedThenPicked() {
        val lesson = openLesson(feature = "feedback") // with it, the colour picker offers a custom colour
        val badge = lesson.findViewById<TextView>(R.id.unitNumber)
        // Opens the unit picker from the badge and waits until the newest fragment's first
        // RecyclerView has rows. The picker is reopened this way for each later pick.
        fun picker(): RecyclerView {
            badge.performClick()
            var rows: RecyclerView? = null
            check(app.waitFor { rows = lesson.supportFragmentManager.fragments.lastOrNull()?.view?.allViews?.filterIsInstance<RecyclerView>()?.firstOrNull(); (rows?.childCount ?: 0) > 0 })
            return rows!!
        }
        picker().run { getChildAt(childCount - 1) }.performClick() // the last row creates a unit
        app.idle()
        val form = dialog()
        form.findViewById<EditText>(R.id.title)!!.setText("Water")
        form.findViewById<EditText>(R.id.unitNumber)!!.setText(".")
        assertFalse("a lone point is no unit number", form.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
        // A valid number turns Save back on, and the title is set again after it.
        form.findViewById<EditText>(R.id.unitNumber)!!.setText("3")
        form.findViewById<EditText>(R.id.title)!!.setText("Water")
        val colour = form.findViewById<View>(R.id.colorPickerButton)!!
        // Opens the colour list from the form's button and clicks the item at the given adapter
        // position once its view is bound.
        fun swatch(at: Int) {
            colour.performClick()
            var swatch: View? = null
            check(app.waitFor { swatch = lesson.supportFragmentManager.fragments.lastOrNull()?.view?.allViews?.filterIsInstance<RecyclerView>()?.firstOrNull()?.findViewHolderForAdapterPosition(at)?.itemView; swatch != null })
            swatch!!.performClick()
            app.idle()
        }
        swatch(2)
        // The preset at position 2 sets the button's GradientDrawable to this colour.
        assertEquals(0xFF4DC742.toInt(), (colour.background as GradientDrawable).color!!.defaultColor)
        swatch(16) // the custom colour, after the presets, opens the colour dialog
        // Selects a colour in the picker dialog, accepts it, and then saves the unit form.
        dialog().window!!.decorView.allViews.filterIsInstance<ColorPickerView>().single().selectByHsvColor(0xFF3366FF.toInt())
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        check(app.waitFor { badge.text == "Unit 3" })
        val plan = lesson.presenter.currentPlan
        // This wait passes 8 to waitFor, unlike the default used elsewhere, before the stored plan
        // must show the new unit.
        check(app.waitFor(8) { stored(plan.sectionId, plan.lessonPlanNumber).unit?.title == "Water" })
        // The picked ARGB value is stored without its alpha byte: 0xFF3366FF comes back as 3366FF,
        // compared in upper case.
        assertEquals("3366FF", stored(plan.sectionId, plan.lessonPlanNumber).unit?.color?.uppercase())

        picker().getChildAt(0).performClick() // picking the lesson's own unit clears it; picking it again applies it
        assertEquals("No unit", badge.text)
        picker().getChildAt(0).performClick()
        assertEquals("Unit 3", badge.text)
    }

    @Test
    fun shiftForwardAndBack() {
        val lesson = openLesson().titled("Rivers")
        val plan = lesson.presenter.currentPlan
        // Delete on a saved lesson asks to shift plans one meeting later. After confirming, the
        // title sits at the next plan number.
        shadowOf(lesson).clickMenuItem(R.id.menuDelete)
        assertTrue(confirm().contains("move one meeting later"))
        check(app.waitFor { lesson.isFinishing })
        assertEquals("Rivers", stored(plan.sectionId, plan.lessonPlanNumber + 1).title)

        // Opens the same card again from the planner.
        val again = tapCard()
        // Reset asks to move back one meeting, undoing the shift: the title returns to its number
        // and the following plan is left with an empty title.
        shadowOf(again).clickMenuItem(R.id.menuReset)
        assertTrue(confirm().contains("move back one meeting"))
        check(app.waitFor { again.isFinishing })
        assertEquals("Rivers", stored(plan.sectionId, plan.lessonPlanNumber).title)
        assertEquals("", stored(plan.sectionId, plan.lessonPlanNumber + 1).title)
    }

    /** Picks a weekday of the lesson's month other than its own, and waits for its periods. */
    private fun CopyMoveActivity.pickDay(): RecyclerView {
        // Takes the same first weekday from today that openLesson showed, then the first other
        // weekday of its month counting from the 1st.
        val day = generateSequence(app.today) { it.plusDays(1) }.first { it.dayOfWeek <= 5 }
        val date = (1..day.dayOfMonth().maximumValue).map { day.withDayOfMonth(it) }.first { it != day && it.dayOfWeek <= 5 }
        // Among day cells showing that number, only one actually visible on screen is clicked.
        views().first { it.javaClass.simpleName == "DayView" && (it as TextView).text.toString() == "${date.dayOfMonth}" && it.getGlobalVisibleRect(android.graphics.Rect()) }.performClick()
        val rows = views().filterIsInstance<RecyclerView>().first()
        check(app.waitFor { rows.childCount > 0 })
        return rows
    }

    @Test
    fun copyToTwoPeriodsAndMoveToOne() {
        val lesson = openLesson(sections = listOf("A", "B")).titled("Rivers")
        val copy = lesson.menu<CopyMoveActivity>(R.id.menuCopy)
        // Done with no period chosen is refused with a snackbar, and the screen stays open.
        shadowOf(copy).clickMenuItem(R.id.action_done)
        assertEquals("Select a period first.", copy.snackbar())
        val rows = copy.pickDay()
        (0 until rows.childCount).forEach { rows.getChildAt(it).performClick() }
        // The adapter's items are the copy targets checked after the copy.
        val targets = (rows.adapter as copymove.LessonAdapter).items
        assertEquals(2, targets.size)
        shadowOf(copy).clickMenuItem(R.id.action_done)
        confirm()
        check(app.waitFor { copy.isFinishing })
        // Every target's stored plan now carries the copied title.
        targets.forEach { assertEquals("Rivers", stored(it.sectionId, it.lessonPlanNumber).title) }

        val move = lesson.menu<CopyMoveActivity>(R.id.menuMove)
        // A move selects only the second period of the picked day.
        move.pickDay().getChildAt(1).performClick()
        shadowOf(move).clickMenuItem(R.id.action_done)
        confirm()
        check(app.waitFor { move.isFinishing })
        val plan = lesson.presenter.currentPlan
        // After the move, the source plan's stored title is empty.
        assertEquals("", stored(plan.sectionId, plan.lessonPlanNumber).title)
    }

    @Test
    fun templateAppliedAfterTheOverwriteConfirmation() {
        val lesson = openLesson().titled("Rivers")
        // A template is created through TemplateApi before the screen opens, so the list has a row
        // to tap.
        app.koin.get<TemplateApi>().create(Template(name = "Field trip", content = "<p>Bring boots</p>")).blockingFirst()
        val templates = lesson.menu<ApplyTemplateActivity>(R.id.menuTemplates)
        assertEquals("Apply template", templates.supportActionBar!!.title)
        val rows = templates.views().filterIsInstance<RecyclerView>().first()
        check(app.waitFor { rows.childCount > 0 })
        rows.getChildAt(0).performClick()
        // Tapping the row asks to replace the plan. Confirming applies the template's content and
        // closes the screen.
        assertEquals("The lesson plan will be replaced by the template.", confirm())
        check(app.waitFor { templates.isFinishing })
        val plan = lesson.presenter.currentPlan
        assertEquals("<p>Bring boots</p>", stored(plan.sectionId, plan.lessonPlanNumber).contents)
    }

    @Test
    fun attachmentUploadedListedAndDeleted() {
        val lesson = openLesson().titled("Rivers")
        val screen = lesson.menu<AttachmentsActivity>(R.id.menuAttachFile)
        assertEquals("Attachments", screen.supportActionBar!!.title)
        // Read permission is granted before any file is picked, so only the file itself can fail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // Delivers a file to the screen as the OK result of request code 4, as a file picker
        // would.
        val pick = { file: File -> shadowOf(screen).callOnActivityResult(4, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
        // The view model is reached through the private getViewModel method by reflection.
        val model = screen.javaClass.getDeclaredMethod("getViewModel").apply { isAccessible = true }.invoke(screen) as app.attachments.AttachmentsViewModel
        // A path that does not exist gives the read-failure snackbar, and nothing is uploaded.
        pick(File("missing.pdf"))
        assertEquals("The file could not be read.", screen.snackbar())

        val reported = mutableListOf<Double>() // each fraction sent that the upload hands to the screen's callback
        // Replaces the private progressListener with one that records each fraction and then calls
        // the original, so the screen still updates.
        model.javaClass.getDeclaredField("progressListener").apply { isAccessible = true }.run { val listener = get(model) as (Double) -> Unit; set(model, { p: Double -> reported += p; listener(p) }) }
        // A 300,000-byte temporary file. The test expects at least one fraction strictly between 0
        // and 1 before the final 1.0.
        pick(File.createTempFile("notes", ".pdf").apply { writeBytes(ByteArray(300_000) { 'x'.code.toByte() }) })
        assertFalse("the upload dialog shows a bar", (ShadowDialog.getLatestDialog() as ProgressDialog).isIndeterminate)
        // Waits until the upload has ended and the model lists the attachment.
        check(app.waitFor { model.state.attachments.isNotEmpty() && !model.state.isUploadingAttachment })
        assertTrue(reported.toString(), reported.last() == 1.0 && reported.any { it > 0 && it < 1 })
        val attachment = model.state.attachments.single()
        val plan = lesson.presenter.currentPlan
        assertEquals(1, stored(plan.sectionId, plan.lessonPlanNumber).attachments.size)

        // Deleting through the screen removes the attachment from the stored plan and from the
        // model's state.
        screen.onDeleteClick(attachment)
        check(app.waitFor { stored(plan.sectionId, plan.lessonPlanNumber).attachments.isEmpty() })
        assertTrue(model.state.attachments.isEmpty())
    }

    @Test
    fun standardAttachedAndDetached() {
        val lesson = openLesson().titled("Rivers")
        // Creates a standard instance for the plan's subject through the API before the standards
        // screen opens.
        app.koin.get<StandardGroupApi>().createInstance(lesson.presenter.currentPlan.subjectId, 1).blockingFirst()
        val screen = lesson.menu<StandardsActivity>(R.id.menuStandards)
        val plan = lesson.presenter.currentPlan
        /** Taps the switch once the list shows it enabled and [attached], so that no tap lands on a list about to redraw. */
        fun toggle(attached: Boolean): SwitchCompat {
            var switch: SwitchCompat? = null
            check(app.waitFor { screen.views().filterIsInstance<SwitchCompat>().firstOrNull { it.isEnabled && it.isChecked == attached }.also { switch = it } != null })
            return switch!!.apply { assertEquals("Attached to this lesson", text); performClick() }
        }
        var group: View? = null
        // Waits for a row whose text starts with Grade 5, then clicks its nearest ancestor that
        // has a click listener, to open the group.
        check(app.waitFor { group = screen.views().firstOrNull { it is TextView && it.text.startsWith("Grade 5") }; group != null })
        generateSequence(group) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // Attaching and detaching are each confirmed on the stored plan's standards before the
        // next step.
        toggle(attached = false)
        check(app.waitFor { stored(plan.sectionId, plan.lessonPlanNumber).standards.isNotEmpty() })
        toggle(attached = true)
        check(app.waitFor { stored(plan.sectionId, plan.lessonPlanNumber).standards.isEmpty() })
    }

    @Test
    fun privateLinkShared() {
        val lesson = openLesson().titled("Rivers")
        // Preview starts a chooser whose wrapped intent carries the share text.
        shadowOf(lesson).clickMenuItem(R.id.menuPreview)
        check(app.waitFor { shadowOf(lesson).peekNextStartedActivity() != null })
        val text = shadowOf(lesson).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        val link = Regex("http://\\S+").find(text)!!.value
        // The first http link in that text is fetched, and its page must contain the lesson's
        // title.
        assertTrue(URL(link).readText().contains("Rivers"))
    }

    @Test
    fun pdfRequested() {
        val lesson = openLesson().titled("Rivers")
        // Export enqueues a download with DownloadManager. The test finds the request by trying
        // ids 0 to 9.
        shadowOf(lesson).clickMenuItem(R.id.menuExport)
        val manager = shadowOf(lesson.getSystemService(DownloadManager::class.java))
        val request = shadowOf((0L..9L).firstNotNullOf { manager.getRequest(it) })
        val plan = lesson.presenter.currentPlan
        // The download URL is built from the section id and plan number.
        assertEquals("http://127.0.0.1:38080/export/telrozo/lesson_plans/${plan.sectionId}/${plan.lessonPlanNumber}.pdf", request.uri.toString())
        // The file is fetched with the same auth-token header the download request carried, and
        // its text must name the title.
        val pdf = URL(request.uri.toString()).openConnection().apply { setRequestProperty("auth-token", request.requestHeaders.first { it.first == "auth-token" }.second) }
        assertTrue(pdf.getInputStream().readBytes().decodeToString().contains("Title: Rivers"))
    }
}
