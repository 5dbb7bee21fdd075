/*
 * Runs a shared-lesson import twice for one account. A first account signs up and saves a titled
 * plan in its first section, then a second account signs up with its own semester and imports that
 * plan. On the first pass the overwrite dialog is answered with its negative button, on the second
 * with its positive one. Each pass goes from the card menu to the resource browser, search,
 * preview and import, hands every activity's result back by hand, and reads the stored plans
 * through LessonPlanService.
 */
package com.welretra.telrozo.ui

import android.app.Activity
import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import com.welretra.telrozo.AppStartTest
import com.welretra.telrozo.HostedTelrozoApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.TeacherApp
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.shared.data.services.LessonPlanService
import com.welretra.telrozo.ui.importresource.DordeRexActivity
import com.welretra.telrozo.ui.importresource.preview.PreviewResourceActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Importing a plan that another teacher of the same school shares, from the day planner's card menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedTelrozoApplication::class, shadows = [AppStartTest.PlayServicesPresent::class])
class ResourceImportTest {
    private val app = TeacherApp()
    /**
     * The shared plan's title. It is used to find the plan in the search, to find the card after
     * the first import, and to check what was stored.
     */
    private val rivers = "Rivers of Europe"

    @After
    fun stop() = app.stop()

    @Test
    fun sharedPlanFoundPreviewedAndImportedWithOverwriteThenShift() {
        val plans = app.koin.get<LessonPlanService>()
        app.signUp("bob@example.com")
        val bobs = app.semester().sections.first().id
        // Loads plan number 1 of the first section and saves it with the title and contents that
        // the import must copy.
        runBlocking { plans.update(plans.show(bobs, 1, true).copy(title = rivers, contents = "<p>The Danube</p>")) }
        // The second signUp and semester give the importing account its own data. MainActivity
        // then starts as that account.
        app.signUp("ada@example.com")
        app.semester()
        val main = app.start(MainActivity::class.java)

        // false presses the dialog's negative button and true its positive one. The second pass
        // therefore sees the plan the first pass already wrote.
        for (shift in listOf(false, true)) {
            // The card holding the imported plan after the overwrite, for the shift
            fun card() = main.window.decorView.allViews.firstOrNull { it.id == R.id.card_view && (!shift || it.allViews.any { v -> (v as? TextView)?.text?.toString() == rivers }) }
            // On the second pass the card must already show the imported title.
            assertTrue(app.waitFor { card() != null })
            card()!!.findViewById<View>(R.id.close_button).performClick()
            // The popup's rows sit in the first ListView of the latest popup window. The item is
            // looked up by id, not by position.
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.allViews.filterIsInstance<ListView>().first()
            val item = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuItem).itemId == R.id.action_link }
            assertEquals("Import a shared lesson", (menu.adapter.getItem(item) as MenuItem).title)
            // performItemClick with no view and id 0 selects the row by its position.
            menu.performItemClick(null, item, 0)
            val browser = app.follow(main, DordeRexActivity::class.java)
            // The browser gets the plan to overwrite as a parcel. Its section and number are used
            // at the end to read back the result.
            val target = browser.intent.getParcelableExtra<SimpleLessonParcel>("target_lesson_plan")!!
            assertTrue(browser.findViewById<View>(R.id.share_type_chip).isShown) // Ada has an institution

            val search = browser.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.mi_search).apply { expandActionView() }
            (search.actionView as SearchView).setQuery("river", false)
            val list = browser.findViewById<RecyclerView>(R.id.resource_recycler_view)
            // Bob's plan only: Ada's own copy, after the overwrite, is not listed as shared with her
            assertTrue(app.waitFor { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.description).text.toString() == rivers })
            list.getChildAt(0).performClick()

            val preview = app.follow(browser, PreviewResourceActivity::class.java)
            val importButton = preview.findViewById<View>(R.id.import_button)
            assertTrue(app.waitFor { importButton.isShown })
            importButton.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(if (shift) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
            // The preview finishes with RESULT_OK. Its result is handed to the browser, which then
            // finishes too, and the browser's result goes on to main.
            assertTrue(app.waitFor { preview.isFinishing })
            assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
            shadowOf(browser).receiveResult(preview.intent, Activity.RESULT_OK, shadowOf(preview).resultIntent)
            assertTrue(browser.isFinishing)
            shadowOf(main).receiveResult(browser.intent, Activity.RESULT_OK, shadowOf(browser).resultIntent)
            // Idles so main's handling of the result reaches the backend before the plans are
            // read.
            app.idle()

            // The imported plan sits at the target's section and number, whichever button was
            // pressed.
            val imported = runBlocking { plans.show(target.sectionId, target.lessonPlanNumber, true) }
            assertEquals(rivers, imported.title)
            assertEquals("<p>The Danube</p>", imported.contents)
            // The shift moved the overwritten plan one meeting on
            if (shift) assertEquals(rivers, runBlocking { plans.show(target.sectionId, target.lessonPlanNumber + 1, true) }.title)
        }
    }

}
