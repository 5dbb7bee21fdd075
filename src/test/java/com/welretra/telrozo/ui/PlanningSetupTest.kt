/*
 * Runs the planning screens end to end under Robolectric. Each test signs up through the shared
 * TeacherApp helper, makes a semester, starts MainActivity and opens a screen by its drawer item.
 * It then acts through views, view models or presenters, and checks the result on screen and again
 * by reading the backend through the APIs and services that Koin provides. Waiting is done by the
 * private helpers: until polls the main looper in short rounds so background answers can land,
 * frames moves the looper's clock, and texts and roots read every window so dialogs count. setUp
 * must run before drawer, because drawer reads the main field that setUp assigns.
 */
package com.welretra.telrozo.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.core.view.allViews
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.network.SemesterApi
import com.welretra.android.shared.data.services.SubjectService
import com.welretra.telrozo.AppStartTest
import com.welretra.telrozo.HostedTelrozoApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.TeacherApp
import app.binding.FragmentEditTemplateBinding
import app.binding.SettingsFormBinding
import com.welretra.telrozo.databinding.FragmentSemesterListBinding
import com.welretra.telrozo.databinding.FragmentSubjectListBinding
import com.welretra.telrozo.databinding.FragmentTemplateListBinding
import com.welretra.telrozo.databinding.FragmentTimetableBinding
import com.welretra.telrozo.data.models.Template
import com.welretra.telrozo.data.network.TelrozoUserSettingsApi
import com.welretra.telrozo.data.network.TemplateApi
import com.welretra.telrozo.ui.components.color_picker.ColorPickerSheet
import com.welretra.telrozo.ui.semesters.edit.EditSemesterActivity
import com.welretra.telrozo.ui.semesters.list.SemesterListFragment
import com.welretra.telrozo.ui.subjects.list.SubjectListFragment
import com.welretra.telrozo.ui.templates.TemplatesContainerFragment
import com.welretra.telrozo.ui.templates.attach.AttachTemplateActivity
import com.welretra.telrozo.ui.templates.edit.EditTemplateActivity
import com.welretra.telrozo.ui.templates.list.TemplateListFragment
import com.welretra.telrozo.ui.timetable.TimetableFragment
import com.welretra.telrozo.ui.timetable.edit_class.EditClassActivity
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The planning-setup jobs, each from the main screen's drawer, with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedTelrozoApplication::class, shadows = [AppStartTest.PlayServicesPresent::class])
class PlanningSetupTest {
    /**
     * JUnit builds a new instance of the class, and so a new helper, for each test. stop runs
     * after every test, whether it passed or failed.
     */
    private val app = TeacherApp()
    /**
     * Only setUp assigns this, either directly or through subjects. A test that calls drawer or
     * reads main without setUp fails on the uninitialized lateinit.
     */
    private lateinit var main: MainActivity

    @After fun stop() = app.stop()

    /**
     * The second button is expected to add a class and the first a non-teaching block. Each one is
     * checked as a card whose subject and section carry the same default name.
     */
    @Test fun subjectCreatedWithItsSection() {
        val screen = subjects()
        FragmentSubjectListBinding.bind(screen.requireView()).secondButton.performClick()
        // until returns false instead of throwing when its rounds run out, so assertTrue is what
        // turns a timeout into a test failure.
        assertTrue(until { "New Class/New Class" in cards(screen) })
        FragmentSubjectListBinding.bind(screen.requireView()).firstButton.performClick()
        assertTrue(until { "New Non-Teaching Block/New Non-Teaching Block" in cards(screen) })
    }

    @Test fun subjectColourChangedSectionRenamedAndDeleted() {
        val screen = subjects(listOf("A", "B"))
        var picked = ""
        // Opens the sheet directly with a starting hex value. The callback keeps the hex the sheet
        // hands back, written without a leading hash like the section colours below.
        screen.showColorPicker("3366CC") { picked = it }
        // One 50 ms frame lets the pending fragment transaction commit, so the sheet is listed
        // among the child fragments.
        frames()
        val sheet = screen.childFragmentManager.fragments.filterIsInstance<ColorPickerSheet>().single()
        // Clicks the swatch at adapter position 2. findViewHolderForAdapterPosition returns null
        // for a row that is not laid out, so the !! fails at once if the sheet has not drawn.
        sheet.requireView().findViewById<RecyclerView>(R.id.color_swatches).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("4DC742", picked)
        val subject = screen.viewModel.state.subjects.single()
        // Destructuring needs at least two sections, and the listOf("A", "B") set-up provides
        // them. The test renames and recolours a, then deletes b.
        val (a, b) = subject.sections
        // Later steps read state.subjects again instead of reusing subject, because each check has
        // to see the state after its change.
        screen.viewModel.editSection(subject, a.copy(name = "Period 1", color = picked))
        assertTrue(until { screen.viewModel.state.subjects.single().sections.any { it.name == "Period 1" && it.color == "4DC742" } })
        screen.viewModel.deleteSection(screen.viewModel.state.subjects.single(), b)
        // After the rename and the delete, one card is left: the set-up subject Geography with its
        // renamed section.
        assertTrue(until { cards(screen) == listOf("Geography/Period 1") })
        // Reads the subject back through SubjectService, which is suspending and so needs
        // runBlocking. This checks the deletion as the backend stored it, not as the view model
        // shows it.
        assertEquals(listOf("Period 1"), runBlocking { app.koin.get<SubjectService>().show(subject.id) }.sections.map { it.name })
    }

    @Test fun curriculumSetAddedAndRemoved() {
        val screen = subjects()
        screen.viewModel.addStandardGroup(screen.viewModel.state.subjects.single(), 1)
        // The view model's state trails the call, so every change is awaited with until before the
        // subject is read again.
        assertTrue(until { screen.viewModel.state.subjects.single().standardGroupInstances.size == 1 })
        val subject = screen.viewModel.state.subjects.single()
        screen.viewModel.removeStandardGroup(subject, subject.standardGroupInstances.single())
        assertTrue(until { screen.viewModel.state.subjects.single().standardGroupInstances.isEmpty() })
        // Checks the stored copy as well, so a removal that only reached local state fails here.
        assertTrue(runBlocking { app.koin.get<SubjectService>().show(subject.id) }.standardGroupInstances.isEmpty())
    }

    /**
     * NATIVE graphics mode makes the week view really render, which drawnText needs below.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun classAddedAndRotationSwitched() {
        // Keeps the semester that setUp returns, so the new period's section id can be compared
        // with it later.
        val created = setUp(rotation = 1)
        val timetable = drawer<TimetableFragment>(R.id.nav_schedule)
        FragmentTimetableBinding.bind(timetable.requireView()).fab.performClick()
        val edit = app.follow(main, EditClassActivity::class.java)
        // Saving with nothing chosen must first show the validation message.
        shadowOf(edit).clickMenuItem(R.id.save)
        assertTrue(until { "Fill in all fields." in texts() })
        // Fields are set by pushing values into the activity's change streams instead of working
        // the pickers. The section is the only one in the presenter's current semester.
        edit.getSectionChanges().onNext(timetable.presenter.getCurrentSemester()!!.sections.single())
        edit.getStartTimeChanges().onNext(LocalTime(10, 0))
        edit.getEndTimeChanges().onNext(LocalTime(10, 50))
        // One day taught, so exactly one new period is expected.
        edit.getDaysTaughtChanges().onNext(listOf(0))
        shadowOf(edit).clickMenuItem(R.id.save)
        // resultIntent is set only once the save succeeds. Robolectric does not pass the result
        // back by itself, so receiveResult hands it to main.
        assertTrue(until { shadowOf(edit).resultIntent != null })
        shadowOf(main).receiveResult(edit.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        // The set-up semester already has a period on its first schedule, so a count of 2 means
        // the new class was stored there.
        assertTrue(until { semester().schedules[0].periods.size == 2 })
        // The new period comes last and points at the set-up section, the same one pushed into the
        // form above.
        assertEquals(created.sections.single().id, semester().schedules[0].periods.last().sectionId)
        val drawn = FragmentTimetableBinding.bind(timetable.requireView()).weekView.drawnText() // the event blocks' texts
        // The drawn text is also the failure message, so a miss prints what the week view actually
        // drew.
        assertTrue(drawn, "Geography - A 10:00 AM" in drawn)
        main.findViewById<Spinner>(R.id.spinner_toolbar).setSelection(5) // a 2-day rotation
        // The value is read from SemesterApi, so the toolbar choice must have reached the backend.
        assertTrue(until { semester().rotation == 2 })
    }

    @Test fun semesterCreatedEditedAndDeleted() {
        setUp()
        val list = drawer<SemesterListFragment>(R.id.nav_semesters)
        FragmentSemesterListBinding.bind(list.requireView()).addButton.performClick()
        val edit = app.follow(main, EditSemesterActivity::class.java)
        // The edit form is the first child of the activity's content view. Only its name field is
        // typed.
        SettingsFormBinding.bind(content(edit)).name.setText("Next year")
        shadowOf(edit).clickMenuItem(R.id.menu_save)
        // A name without dates is refused with the date message, and the activity stays open.
        assertTrue(until { "Pick a start date and an end date." in texts() })
        // Dates are pushed into the activity's streams. Both lie after app.today, and the end
        // comes after the start.
        edit.startDateChanges.onNext(app.today.plusDays(250))
        edit.endDateChanges.onNext(app.today.plusDays(400))
        shadowOf(edit).clickMenuItem(R.id.menu_save)
        assertTrue(until { shadowOf(edit).resultIntent != null })
        // The result goes back under the intent main recorded when it started the editor for a
        // result, so main matches it to its request.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        // single fails if the save stored the semester twice or not at all.
        val added = semesters().single { it.name == "Next year" }

        // Calls the fragment directly to open the saved semester in a second editor.
        list.openEditSemester(added)
        val edit2 = app.follow(main, EditSemesterActivity::class.java)
        SettingsFormBinding.bind(content(edit2)).name.setText("Year two")
        shadowOf(edit2).clickMenuItem(R.id.menu_save)
        // Saving an existing semester updates it. The new name is checked through the API.
        assertTrue(until { semesters().any { it.name == "Year two" } })
        shadowOf(edit2).clickMenuItem(R.id.menu_delete)
        // Delete starts a confirming activity for a result. Answering it with RESULT_OK and no
        // data confirms the deletion.
        shadowOf(edit2).receiveResult(shadowOf(edit2).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // Only the set-up semester remains.
        assertTrue(until { semesters().size == 1 })
    }

    @Test fun templateCreatedEditedAssignedAndDeleted() {
        app.signUp("bob@example.com")
        // A template owned by School is made before MainActivity starts, so the first load of the
        // list already contains it.
        app.koin.get<TemplateApi>().create(Template(name = "School rubric", ownerType = "School")).blockingFirst()
        setUp()
        // The templates screen is a container. The list is its only TemplateListFragment child.
        val list = drawer<TemplatesContainerFragment>(R.id.nav_templates).childFragmentManager.fragments.filterIsInstance<TemplateListFragment>().single()
        assertTrue(until { "Shared templates" in texts() && list.presenter.getTemplates().any { it.name == "School rubric" } })
        FragmentTemplateListBinding.bind(list.requireView()).fab.performClick()
        // The FAB adds an untitled template next to the school one and opens its editor.
        assertTrue(until { list.presenter.getTemplates().size == 2 })
        val listed = list.presenter.getTemplates().single { it.name == "Untitled Template" }
        val edit = app.follow(main, EditTemplateActivity::class.java)
        // The editor's only fragment holds the name field. Typing alone stores the name, as the
        // API read below shows; no save item is clicked.
        FragmentEditTemplateBinding.bind(edit.supportFragmentManager.fragments.single().requireView()).name.setText("Lab report")
        assertTrue(until { templates().any { it.name == "Lab report" } })
        assertEquals("Untitled Template", listed.name) // the list's own row changes only when the edit comes back
        shadowOf(edit).clickMenuItem(R.id.menu_edit_attach)
        // The attach item opens AttachTemplateActivity from the editor, not from main.
        val attach = app.follow(edit, AttachTemplateActivity::class.java)
        assertTrue(until { "Geography" in texts() })
        // click climbs from the Geography label to the nearest clickable view.
        click("Geography")
        shadowOf(attach).clickMenuItem(R.id.menu_done)
        // After done, the backend counts one attached instance for the renamed template.
        assertTrue(until { templates().single { it.name == "Lab report" }.templateInstancesCount == 1 })
        edit.finish()
        // The editor's result goes to the container, the list's parent, with request code 1. After
        // that the list shows the new name under the My templates heading.
        list.parentFragment!!.onActivityResult(1, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertTrue(until { "My templates" in texts() && list.presenter.getTemplates().any { it.name == "Lab report" } })
        // Deletes through the presenter. The check reads the API, so the removal must be stored.
        list.presenter.deleteTemplate(list.presenter.getTemplates().single { it.name == "Lab report" })
        assertTrue(until { templates().none { it.name == "Lab report" } })
    }

    @Test fun settingsSwitchSaved() {
        setUp()
        // performIdentifierAction fires the settings drawer item as a tap would.
        main.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.nav_settings, 0)
        // The cast gives access to supportFragmentManager.
        val settings = app.follow(main, com.welretra.telrozo.ui.settings.SettingsActivity::class.java) as AppCompatActivity
        assertTrue(until { settings.supportFragmentManager.fragments.isNotEmpty() })
        val screen = settings.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()
        // Clicks only once the change listener is attached, so the click reaches the code that
        // reacts to the change.
        assertTrue(until { screen.findPreference<SwitchPreference>("alpha_day_cycle")?.onPreferenceChangeListener != null })
        screen.findPreference<SwitchPreference>("alpha_day_cycle")!!.performClick()
        // One click is expected to turn alphaDayCycle on in the stored settings.
        assertTrue(until { app.koin.get<TelrozoUserSettingsApi>().index().blockingFirst().body()!!.alphaDayCycle })
    }

    /**
     * Inside app.run, signUp, semester and start are the helper's own methods. The semester built
     * with the given rotation and section names is what this returns, and main is set as a side
     * effect.
     */
    private fun setUp(rotation: Int = 1, sections: List<String> = listOf("A")) = app.run {
        signUp()
        semester(rotation, sections = sections).also { main = start(MainActivity::class.java) }
    }

    private fun subjects(sections: List<String> = listOf("A")): SubjectListFragment {
        setUp(sections = sections)
        // Waits until loading ends, so the first read of state.subjects sees the set-up subject.
        return drawer<SubjectListFragment>(R.id.nav_subjects).also { s -> until { !s.viewModel.state.isLoading } }
    }

    /**
     * Fires a drawer item and returns the single fragment of type T in main's fragment manager.
     * single throws if there is none or more than one. The 300 ms of looper time lets the fragment
     * swap commit first.
     */
    private inline fun <reified T : Fragment> drawer(item: Int): T {
        main.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(item, 0)
        frames(300)
        return main.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /**
     * Reads straight from the API on this thread. blockingFirst waits for the first answer, and
     * body!! fails on an empty body.
     */
    private fun semesters(): List<Semester> = app.koin.get<SemesterApi>().index().blockingFirst().body()!!
    /**
     * Only for tests that hold exactly one semester.
     */
    private fun semester() = semesters().single()
    private fun templates() = app.koin.get<TemplateApi>().index().blockingFirst().body()!!

    /** The subject screen's cards: one per section, "subject/section". */
    private fun cards(screen: SubjectListFragment) = screen.viewModel.state.subjects.flatMap { s -> s.sections.map { "${s.name}/${it.name}" } }

    /** Runs the main looper, its clock and Compose frames included, until [done] holds (background calls answer meanwhile). */
    private fun until(done: () -> Boolean): Boolean {
        // Runs at most 300 rounds. Each round moves the looper clock 50 ms and then sleeps 20 ms
        // of real time, so a wait gives up after 15 s of looper time and 6 s of sleeping.
        repeat(300) {
            frames()
            if (done()) return true
            // The real sleep gives background threads time to answer, which moving the looper
            // clock alone does not do.
            Thread.sleep(20)
        }
        return false
    }

    /**
     * idleFor runs the main looper's due tasks while moving its clock forward by ms.
     */
    private fun frames(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The texts of the text views on screen, in every window. */
    private fun texts(): List<String> = roots().flatMap { it.allViews }.filterIsInstance<TextView>().map { it.text.toString() }

    /** Every window's root view: the activities' and their dialogs'. */
    private fun roots(): List<View> = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map(wm::getRootView) }

    /**
     * The first child of android.R.id.content is the root of the activity's own layout.
     */
    private fun content(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    /** Clicks the clickable view holding [text]. */
    private fun click(text: String) {
        // first throws if no TextView in any window shows exactly this text.
        var v: View? = roots().flatMap { it.allViews }.first { it is TextView && it.text.toString() == text }
        // Climbs through parents until it reaches a clickable one, such as a row that wraps the
        // label. Running past the root leaves v null, and the !! below then fails.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }
}
