/*
 * Hosts the editor for one lesson plan: a colored header with section name and time range, a title
 * field, a unit badge and a rich-text editor whose edits reach the presenter as Rx streams and
 * subjects. onCreate reads a SimpleLessonParcel from saved state or the intent, paints the header
 * from it and asks the presenter to showLessonPlan. setData then repaints everything from the full
 * LessonPlan, binds the editor and calls presenter.bindPlan. Menu actions open other screens under
 * request codes 1 to 5, and onActivityResult reloads the plan or completes. Connectivity changes
 * switch editing and the MENU_ITEM_IDS items on or off, and complete sets the result and closes
 * the screen.
 */
package com.welretra.telrozo.ui.edit_lesson

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.core.os.bundleOf
import androidx.core.view.forEach
import androidx.core.view.isVisible

import com.welretra.android.design.extensions.contrastingForegroundColor
import com.welretra.android.design.extensions.setColor
import com.welretra.android.design.extensions.tintIcons
import com.welretra.android.fileutils.ChalkDownloadManager
import com.welretra.android.richeditor.RichEditor
import com.welretra.android.richeditor.ToolbarAction
import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.date.DateFormats
import com.welretra.android.shared.data.extensions.toTruncatedString
import com.welretra.android.shared.data.models.ChalkUnit
import com.welretra.android.shared.ui.components.unitpicker.UnitPickerSheet
import com.welretra.android.shared.data.exception.UserErrorException
import com.welretra.telrozo.TelrozoBaseApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.data.mappers.toSimpleLessonParcel
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.shared.data.models.LessonPlan
import com.welretra.telrozo.ui.attachments.AttachmentsActivity
import com.welretra.telrozo.ui.components.color_picker.ColorPickerSheet
import com.welretra.telrozo.ui.copy_move.CopyMoveActivity
import com.welretra.telrozo.ui.edit_lesson.apply_template.ApplyTemplateActivity
import com.welretra.telrozo.ui.importresource.DordeRexActivity
import com.welretra.telrozo.ui.standards.StandardsActivity
import com.welretra.telrozo.ui.widgets.WidgetUpdateReceiver

import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

import app.ui.base.ChalkMvpBaseActivity
import browser.Presets
import app.binding.RelativeEditPairBinding
import app.binding.RichEditorBinding
import editlesson.presenter.EditLessonPresenter
import typography.TextSizeHelper
import com.welretra.android.design.extensions.isLargeDevice
import app.result.AppDialogs

/**
 * Besides being the presenter's view, it receives callbacks from the unit picker sheet, the color
 * picker sheet and the rich editor, which is how those components report a choice back here.
 */
class EditLessonActivity : ChalkMvpBaseActivity<EditLessonView, EditLessonPresenter>(), EditLessonView, UnitPickerSheet.Callback,
    ColorPickerSheet.Callback, RichEditor.Listener {

    companion object {

        /**
         * Items that setupOffline disables and setupOnline re-enables. menuStandards, menuPreview
         * and menuExport are not listed, so they keep their enabled state when connectivity
         * changes.
         */
        private val MENU_ITEM_IDS = arrayOf(
            R.id.menuAttach,
            R.id.menuDelete,
            R.id.menuReset,
            R.id.menuCopy,
            R.id.menuMove,
            R.id.menuTemplates,
            R.id.menuImport,
            R.id.menuAttachFile
        )
    }

    val isSaveEnabled = false

    val isCloseEnabled = false

    /**
     * The presenter comes from Koin's get(), so its dependencies are resolved by the dependency
     * graph rather than built here.
     */
    override fun createPresenter(): EditLessonPresenter = get()

    /**
     * Gets true from the up button (once the plan has loaded) and from onBackPressed. Being a
     * BehaviorSubject, it replays its latest value to a subscriber that attaches after the
     * emission.
     */
    override val forceSave: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Emitted by the preview item only when the plan has a saved id; showLinkLoading and shareLink
     * are the view calls that show the result.
     */
    override val loadLink: BehaviorSubject<Unit> = BehaviorSubject.create()

    /**
     * Carries DataResult.None when the unit is cleared and DataResult.Some with the chosen unit
     * otherwise; onUnitSelected is the only producer.
     */
    override val unitChanges: BehaviorSubject<DataResult<ChalkUnit>> = BehaviorSubject.create()

    /**
     * Null until onCreateOptionsMenu runs, so setupOffline, setupOnline and complete reach the
     * items through safe calls and do nothing to the menu before it exists.
     */
    private var menu: Menu? = null

    /**
     * Set when the create-unit dialog opens the color sheet, so onColorSelected can dismiss that
     * same sheet.
     */
    private var colorPickerSheet: ColorPickerSheet? = null

    /**
     * Set by onCreateUnit to update the pending unit color and its swatch; onColorSelected invokes
     * it with the chosen hex string.
     */
    private var colorSelectionCallback: ((String) -> Unit)? = null

    /**
     * Holds only the create-unit dialog; onDestroy dismisses it so the window is not left attached
     * to a destroyed activity.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Holds the link-loading dialog. showError and shareLink dismiss it and reset it to null, and
     * showLinkLoading dismisses any previous one before making a new one.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Assigned in onCreate before any other use. setData does not update it, so onOpenExternalUrl
     * keeps using the color the screen was opened with.
     */
    private lateinit var simpleLesson: SimpleLessonParcel

    /**
     * Parsed lesson color. Both onCreate and setData overwrite it, and applyActionBarColor uses
     * whichever value is current.
     */
    private var lessonColor: Int = 0

    /**
     * Foreground color chosen to contrast with lessonColor; it colors the header texts and tints
     * the menu icons.
     */
    private var textColor: Int = 0

    /**
     * Created in onCreate; onDestroy checks isInitialized first, so a destroy before that point
     * does not throw.
     */
    private lateinit var downloadManager: ChalkDownloadManager

    /**
     * NONE mode skips synchronization, which holds only as long as the binding is touched on the
     * main thread. The first access happens in setContentView, which inflates the layout.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { RichEditorBinding.inflate(layoutInflater) }

    /**
     * getSystemService can return null, so every use goes through a safe call.
     */
    private val inputMethodManager by lazy {
        getSystemService<InputMethodManager>()
    }

    /**
     * Supplies the auth token sent with editor requests and with the PDF download.
     */
    private val session: Session by inject()

    /**
     * textChanges emits the current text as soon as it is subscribed, and skip(1) drops that first
     * value so it is not treated as an edit. Later setText calls, such as the one in setData,
     * still emit.
     */
    override val titleChanges: Observable<String> by lazy {
        binding.lessonTitle.textChanges()
            .skip(1)
            .map { it.toString() }
    }

    /**
     * Forwards the editor's own HTML stream; lazy so the binding is not touched before the
     * activity is created.
     */
    override val htmlChanges: Observable<String> by lazy { binding.editor.htmlChanges }

//region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs in a fixed order: layout, toolbar, plan source, presenter load, header paint,
        // delayed toolbar color, analytics, then the offline check.
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Created with the activity; onDestroy releases it.
        downloadManager = ChalkDownloadManager(this)

        setSupportActionBar(binding.toolbar)
        // Clears the default title, because the header's own text views show the section and time.
        supportActionBar?.let { actionBar ->
            actionBar.title = null
        }

        // Saved state wins only when it holds "lesson_plan", and onSaveInstanceState writes that
        // key only after the presenter has loaded a plan. Otherwise the intent extra is used, and
        // requireNotNull throws if it is missing.
        simpleLesson = if (savedInstanceState != null && savedInstanceState.containsKey("lesson_plan")) {
            savedInstanceState.getParcelable<SimpleLessonParcel>("lesson_plan")!!
        } else {
            requireNotNull(intent.getParcelableExtra<SimpleLessonParcel>("lesson_plan"))
        }

        presenter.run {

            // isRefresh is true only when the intent carries "from_widget" as true; a launch
            // without it defaults to false.
            showLessonPlan(
                sectionId = simpleLesson.sectionId,
                number = simpleLesson.lessonPlanNumber,
                isRefresh = intent.getBooleanExtra("from_widget", false)
            )
        }

        binding.textTwo.text = simpleLesson.sectionName

        // Shows the time range as start, space, hyphen, space, end, so 9:00 and 9:45 display as
        // "9:00 - 9:45".
        binding.textOne.text = "${simpleLesson.startTime} - ${simpleLesson.endTime}"

        // The stored color has no leading "#", so one is added. Color.parseColor throws
        // IllegalArgumentException on a malformed value.
        lessonColor = Color.parseColor("#${simpleLesson.color}")

        textColor = lessonColor.contrastingForegroundColor(this)

        setColor(lessonColor, textColor, binding.toolbar)

        binding.textTwo.setTextColor(textColor)

        binding.textOne.setTextColor(textColor)

        window.enterTransition = null

        val textSizeHelper = TextSizeHelper(this)

        textSizeHelper.applySize(binding.textTwo, 16, 20)

        textSizeHelper.applySize(binding.textOne, 14, 12)

        // A title exactly equal to "Untitled Lesson" is shown as an empty field; any other title
        // is shown as is.
        binding.lessonTitle.setText(
            if (simpleLesson.title == "Untitled Lesson") {
                ""
            } else simpleLesson.title
        )

        // Uses the unit number and color carried in the parcel until setData replaces them with
        // the loaded plan's unit.
        updateUnitBadge(simpleLesson.unitNumber, simpleLesson.unitColor)

        // Runs 100 ms later: it turns on the up arrow and applies the lesson colors to the toolbar
        // again.
        binding.toolbar.postDelayed({
            applyActionBarColor()
        }, 100L)

        (chalkApplication as TelrozoBaseApplication).analyticsManager.trackScreenView(
            EditLessonActivity::class.java.simpleName,
            "section_id" to simpleLesson.sectionId,
            "section_name" to simpleLesson.sectionName,
            "lesson_plan_number" to simpleLesson.lessonPlanNumber,
            "lesson_plan_title" to simpleLesson.title
        )

        // Offline at launch locks the editor and the title here. The menu is disabled later, when
        // onCreateOptionsMenu calls setupOffline.
        if (!connectivityObserver.isConnected()) {

            binding.editor.disableEditing()

            binding.lessonTitle.isEnabled = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {

        // Before the first load finishes, currentPlan is not written, so a recreated activity
        // falls back to the intent extra.
        if (!presenter.isInitialLoad) {

            outState.putParcelable("lesson_plan", presenter.currentPlan.toSimpleLessonParcel())
        }

        // The presenter's completeAfterSave flag is stored under "should_reset" on every save.
        outState.putBoolean("should_reset", presenter.completeAfterSave)

        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_lesson, menu)

        this.menu = menu

        // Icons take textColor as it stands when the menu is built, so they contrast with the
        // lesson color.
        menu.tintIcons(textColor, binding.toolbar)

        if (!connectivityObserver.isConnected()) {

            setupOffline()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Until the first load finishes, only the up button is handled; every other item returns
        // false and does nothing.
        return if (item.itemId == android.R.id.home || !presenter.isInitialLoad) {

            when (item.itemId) {

                android.R.id.home -> {

                    // Before loading completes there is nothing to save, so up closes directly.
                    // Afterwards it asks the presenter to save via forceSave.
                    if (presenter.isInitialLoad) {

                        finish()

                    } else {

                        forceSave.onNext(true)
                    }
                }

                R.id.menuMove -> {

                    // Move and copy need a saved id. hasValidLessonId shows an error when the id
                    // is missing, and both open CopyMoveActivity under request code 3, differing
                    // only in the "copy" flag.
                    if (hasValidLessonId) {

                        startActivityForResult(
                            Intent(this, CopyMoveActivity::class.java)
                                .putExtras(bundleOf(
                                    "copy" to false,
                                    "lesson_plan" to presenter.currentPlan.toSimpleLessonParcel()
                                )),
                            3
                        )
                    }
                }

                R.id.menuCopy -> {

                    if (hasValidLessonId) {

                        startActivityForResult(
                            Intent(this, CopyMoveActivity::class.java)
                                .putExtras(bundleOf(
                                    "copy" to true,
                                    "lesson_plan" to presenter.currentPlan.toSimpleLessonParcel()
                                )),
                            3
                        )
                    }
                }

                // Standards opens under request code 1, with no id check.
                R.id.menuStandards -> {

                    startActivityForResult(
                        Intent(this, StandardsActivity::class.java)
                            .putExtras(bundleOf(
                                "lesson_plan" to presenter.currentPlan.toSimpleLessonParcel()
                            )),
                        1
                    )
                }

                // Preview asks the presenter for a shareable link; the id check keeps unsaved
                // plans from requesting one.
                R.id.menuPreview -> {

                    if (hasValidLessonId) {

                        loadLink.onNext(Unit)
                    }
                }

                R.id.menuExport -> exportLessonPdf()

                R.id.menuReset -> confirmReset()

                R.id.menuDelete -> confirmDelete()

                // Attachments use request code 2; the plan comes back through the same path as
                // standards.
                R.id.menuAttachFile -> {

                    startActivityForResult(
                        Intent(this, AttachmentsActivity::class.java)
                            .putExtras(bundleOf(
                                "lesson_plan" to presenter.currentPlan.toSimpleLessonParcel()
                            )),
                        2
                    )
                }

                // Templates use request code 4, and the returned plan reloads the editor.
                R.id.menuTemplates -> {

                    startActivityForResult(
                        Intent(this, ApplyTemplateActivity::class.java)
                            .putExtras(bundleOf(
                                "lesson_plan" to presenter.currentPlan.toSimpleLessonParcel()
                            )),
                        4
                    )
                }

                // Import uses request code 5 and passes the plan under "target_lesson_plan" rather
                // than "lesson_plan".
                R.id.menuImport -> {

                    startActivityForResult(
                        Intent(this, DordeRexActivity::class.java)
                            .putExtras(bundleOf(
                                "target_lesson_plan" to presenter.currentPlan.toSimpleLessonParcel()
                            )),
                        5
                    )
                }

                else -> return super.onOptionsItemSelected(item)
            }
            // Every handled branch lands here and returns true; the else branch has already
            // returned super's answer.
            true
        } else {

            false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Codes 1, 2 and 4 reload the returned plan whenever data is present, whatever the
        // resultCode. Code 3 completes with reset on RESULT_OK, code 5 also reads a reset flag,
        // and 3297 goes to the editor's file picker.
        when (requestCode) {

            1, 2 -> data?.let { resultData ->

                val simpleLessonPlan = requireNotNull(resultData.getParcelableExtra<SimpleLessonParcel>("lesson_plan"))

                presenter.showLessonPlan(simpleLessonPlan.sectionId, simpleLessonPlan.lessonPlanNumber)
            }

            3 -> {

                // A successful copy or move closes this screen and reports reset as true to the
                // caller.
                if (resultCode == Activity.RESULT_OK) {

                    complete(true)
                }
            }

            4 -> data?.let { resultData ->

                val simpleLessonPlan = requireNotNull(resultData.getParcelableExtra<SimpleLessonParcel>("lesson_plan"))

                presenter.showLessonPlan(simpleLessonPlan.sectionId, simpleLessonPlan.lessonPlanNumber)
            }

            5 -> {

                if (resultCode == Activity.RESULT_OK && data != null) {

                    // The flag is set before the reload, so the presenter already has it when it
                    // next saves.
                    presenter.completeAfterSave = data.getBooleanExtra("reset", false)

                    val simpleLessonPlan = requireNotNull(data.getParcelableExtra<SimpleLessonParcel>("lesson_plan"))

                    presenter.showLessonPlan(simpleLessonPlan.sectionId, simpleLessonPlan.lessonPlanNumber)
                }
            }

            3297 -> data?.let { resultData ->

                binding.editor.onFileChosen(resultCode, resultData)
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * super is not called; the screen closes only through the save path that forceSave starts.
     */
    override fun onBackPressed() {
        forceSave.onNext(true)
    }

    override fun onDestroy() {

        // Dismissed first so the dialog window does not outlive the activity.
        alertDialog?.dismiss()

        if (::downloadManager.isInitialized) {

            downloadManager.release()
        }

        super.onDestroy()
    }

// endregion

//region MVP

    override fun hideKeyboard() {

        // With no focused view the token is null, and the call has nothing to hide.
        inputMethodManager?.hideSoftInputFromWindow(
            currentFocus?.windowToken,
            InputMethodManager.RESULT_UNCHANGED_SHOWN
        )
    }

    /**
     * Clears any open progress dialog before showing the error, so a failed link request does not
     * leave the spinner up.
     */
    override fun showError(error: Throwable) {

        progressDialog?.dismiss()

        progressDialog = null

        AppDialogs.showError(this, error, binding.content)
    }

    /**
     * While saving, the section-name view shows the saving text, the time is hidden and up
     * navigation is off, so a second save cannot start from the toolbar.
     */
    override fun showSaving() {

        binding.textTwo.text = resources.getString(R.string.saving)

        binding.textOne.isVisible = false

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Restores the header from currentPlan and refreshes all home-screen widgets, so they show the
     * saved data.
     */
    override fun hideSaving() {

        binding.textTwo.text = presenter.currentPlan.sectionName

        binding.textOne.isVisible = true

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        WidgetUpdateReceiver.refreshAllWidgets(this)
    }

    override fun showLinkLoading() {

        progressDialog?.dismiss()

        // Indeterminate and not cancelable, so it stays until shareLink or showError dismisses it.
        progressDialog = ProgressDialog.show(
            this,
            null,
            getString(R.string.link_retrieving),
            true,
            false
        )
    }

    override fun shareLink(link: String) {

        progressDialog?.dismiss()

        progressDialog = null

        // A plain-text send intent; createChooser with a null title lets the user pick the target
        // app each time.
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.link_share_subject))
            putExtra(Intent.EXTRA_TEXT, getString(R.string.link_share_text, link))
            type = "text/plain"
        }

        startActivity(Intent.createChooser(intent, null))
    }

    override fun showInvalidEmailError() {
        // Goes through showError, so it also clears the link progress dialog.
        showError(UserErrorException(getString(R.string.link_email_invalid)))
    }

    /**
     * Repeats the header setup from onCreate with the loaded plan, so the server values replace
     * those from the parcel.
     */
    override fun setData(data: LessonPlan) {

        binding.textTwo.text = data.sectionName

        binding.textOne.text = "${data.startTime} - ${data.endTime}"

        lessonColor = Color.parseColor("#${data.color}")

        textColor = lessonColor.contrastingForegroundColor(this)

        setColor(lessonColor, textColor, binding.toolbar)

        binding.textTwo.setTextColor(textColor)

        binding.textOne.setTextColor(textColor)

        val textSizeHelper = TextSizeHelper(this)

        textSizeHelper.applySize(binding.textTwo, 16, 20)

        textSizeHelper.applySize(binding.textOne, 14, 12)

        binding.lessonTitle.setText(
            if (data.title == "Untitled Lesson") {
                ""
            } else data.title
        )

        // unit may be null; updateUnitBadge then shows the no-unit style.
        updateUnitBadge(data.unit?.number, data.unit?.color)

        // The badge only becomes clickable once data arrives, and showUnitPicker checks the
        // loading state again.
        binding.unitBadge.setOnClickListener { view ->

            showUnitPicker(view)
        }

        // Binds the toolbar to the editor with the listed actions in this order, and does so again
        // on every setData call.
        binding.editorToolbar.bindEditor(binding.editor, listOf(
            ToolbarAction.ParagraphFormatAction(),
            ToolbarAction.BoldAction(),
            ToolbarAction.ItalicAction(),
            ToolbarAction.UnderlineAction(),
            ToolbarAction.StrikeThroughAction(),
            ToolbarAction.OrderedListAction(),
            ToolbarAction.UnorderedListAction(),
            ToolbarAction.OutdentAction(),
            ToolbarAction.IndentAction(),
            ToolbarAction.ImageAction(),
            ToolbarAction.VideoAction(),
            ToolbarAction.LinkAction(),
            ToolbarAction.ColorAction(),
            ToolbarAction.AlignmentAction(),
            ToolbarAction.UndoAction(),
            ToolbarAction.RedoAction()
        ))

        binding.editor.run {

            // Null contents open as an empty document.
            setHtml(data.contents ?: "")

            // The editor gets the activity and this listener, so it can route file picks and
            // external URLs back through onActivityResult and onOpenExternalUrl.
            activity = this@EditLessonActivity

            listener = this@EditLessonActivity

            // The auth-token header is set only when the session has a token.
            session.authToken?.let { authToken ->
                setDefaultHeaders(mapOf("auth-token" to authToken))
            }
        }
        // Called last, after the title and HTML are in place, so the presenter binds to a fully
        // filled screen.
        presenter.bindPlan(data)
    }

    override fun complete(shouldReset: Boolean) {

        // The caller receives the current plan and the reset flag under "lesson_plan" and "reset".
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("lesson_plan", presenter.currentPlan.toSimpleLessonParcel())
            putExtra("reset", shouldReset)
        })

        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // Hides every menu item so nothing can be triggered while the screen closes.
        menu?.forEach { item ->

            item.isVisible = false
        }

       // On large devices the content is made INVISIBLE rather than GONE, so it keeps its space
       // during the exit transition.
       if(isLargeDevice){
           binding.unitBadge.visibility = View.INVISIBLE
           binding.divider.visibility = View.INVISIBLE
           binding.lessonTitle.visibility = View.INVISIBLE
           binding.editor.visibility = View.INVISIBLE
       }

        binding.editorToolbar.visibility = View.GONE

        // Finishes after any shared-element transition instead of closing at once.
        supportFinishAfterTransition()
    }

//endregion

//region ChalkView

    override fun onCreateUnit() {

        val inputView = RelativeEditPairBinding.inflate(layoutInflater)

        // The new unit starts with a random palette color, which the swatch button can change.
        var newUnitColor = ColorPickerSheet.ColorAdapter.hexValues.random()

        alertDialog = AlertDialog.Builder(this)
            .setTitle(R.string.teacher_source_create)
            .setView(inputView.root)
            .setPositiveButton(R.string.teacher_source_create) { _, _ ->
                presenter.createUnit(
                    ChalkUnit(
                        number = inputView.unitNumber.text.toString().toDouble(),
                        title = inputView.title.text.toString(),
                        color = newUnitColor,
                        subjectId = presenter.currentPlan.subjectId
                    )
                )
            }
            .setNeutralButton(R.string.cancel, null)
            .show()

        alertDialog?.window?.run {
            // Opens the keyboard with the dialog so the user can type at once.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        // The positive button stays disabled until the number parses and the title is non-empty.
        // combineLatest emits at once, because textChanges emits the initial empty text.
        alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false

        // The subscription is added to the presenter's disposables, so it ends when they are
        // cleared, not when the dialog closes.
        Observable.combineLatest(
            inputView.unitNumber.textChanges(),
            inputView.title.textChanges(),
            ::isUnitFormValid
        )
            .subscribe { isValid ->

                alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = isValid
            }
            .addTo(presenter.disposables)

        // Assumes the swatch background is a GradientDrawable; any other drawable throws
        // ClassCastException.
        val background = inputView.button.background as GradientDrawable

        background.setColor(Color.parseColor("#$newUnitColor"))

        // Captures newUnitColor and the swatch, so a picked color changes both what is created and
        // what is shown.
        colorSelectionCallback = { color ->

            newUnitColor = color

            background.setColor(Color.parseColor("#$newUnitColor"))
        }

        inputView.button.setOnClickListener { view ->

            // Hide the keyboard
            inputMethodManager?.hideSoftInputFromWindow(inputView.button.windowToken, 0)

            // Short delay so the keyboard is gone before the sheet opens
            Observable.timer(50L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    // Stored so onColorSelected can dismiss this sheet; the current color is
                    // passed in so it shows as selected.
                    colorPickerSheet = ColorPickerSheet().apply {
                        arguments = bundleOf("selected_color" to newUnitColor)
                        show(supportFragmentManager, tag)
                    }
                }
        }
    }

    override fun onUnitCreated(unit: ChalkUnit) {
        // A newly created unit is applied at once, as if the user had picked it.
        onUnitSelected(unit)
    }

    override fun onUnitSelected(newUnit: ChalkUnit) {

        val oldValue = presenter.currentPlan.unit

        // Selecting the current unit again clears it
        val selectedUnit = if (oldValue != null && newUnit.id == oldValue.id) {
            null
        } else newUnit

        unitChanges.onNext(
            when (selectedUnit) {
                null -> DataResult.None
                else -> DataResult.Some(selectedUnit)
            }
        )
        // The badge is updated here, straight from the choice, without waiting for the presenter
        // to save.
        updateUnitBadge(selectedUnit?.number, selectedUnit?.color)
    }

    /**
     * Locks editing, hides the keyboard and disables the listed menu items; isOffline also tells
     * the editor it has no network.
     */
    override fun setupOffline() {

        super.setupOffline()

        binding.editor.disableEditing()

        binding.editor.isOffline = true

        hideKeyboard()

        binding.lessonTitle.isEnabled = false

        MENU_ITEM_IDS.forEach { itemId ->

            menu?.findItem(itemId)?.isEnabled = false
        }
    }

    /**
     * Undoes setupOffline item by item: editing, title and the listed menu items come back.
     */
    override fun setupOnline() {

        super.setupOnline()

        binding.editor.enableEditing()

        binding.editor.isOffline = false

        binding.lessonTitle.isEnabled = true

        MENU_ITEM_IDS.forEach { itemId ->

            menu?.findItem(itemId)?.isEnabled = true
        }
    }

    /**
     * Opens links in a browser preset colored with the lesson color from simpleLesson. Returning
     * true tells the editor the URL was handled here.
     */
    override fun onOpenExternalUrl(url: Uri): Boolean {

        Presets.Custom()
            .toolbarColor(Color.parseColor("#${simpleLesson.color}"))
            .showTitle(true)
            .build()
            .create()
            .openUrl(this, url)

        return true
    }

    override fun onColorSelected(color: String) {

        // With no create-unit dialog opened since launch, the callback is null and the color is
        // ignored.
        colorSelectionCallback?.invoke(color)

        colorPickerSheet?.dismiss()
    }

// endregion

//region Helpers

    private val hasValidLessonId: Boolean
        get() {
            // A null id counts as 0, so both null and non-positive ids are invalid. Each read that
            // fails also shows the not-saved error.
            if ((presenter.currentPlan.id ?: 0L) > 0L) {
                return true
            }
            showError(UserErrorException(getString(R.string.lesson_not_saved)))
            return false
        }

    /**
     * For example, "2.5" with "Fractions" is valid; "2a" fails the number parse, and any number
     * with an empty title fails.
     */
    private fun isUnitFormValid(planNumber: CharSequence, title: CharSequence) = planNumber.toString().toDoubleOrNull() != null && title.isNotEmpty()

    private fun applyActionBarColor() {

        supportActionBar?.run {

            // Also turns on the up arrow, which this delayed call is the first to enable.
            setDisplayHomeAsUpEnabled(true)
        }
        setColor(lessonColor, textColor, binding.toolbar)
    }

    private fun showUnitPicker(view: View) {

        // Opens only when online and after the first load, so the picker always has a subject id
        // to query.
        if (connectivityObserver.isConnected() && !presenter.isInitialLoad) {

            UnitPickerSheet().apply {

                arguments = bundleOf(
                    "subject_id" to presenter.currentPlan.subjectId,
                    "selected_unit" to (presenter.currentPlan.unit?.id ?: 0L),
                    "supports_creating" to true
                )

                show(supportFragmentManager, tag)
            }
        }
    }

    private fun updateUnitBadge(unitNumber: Double?, color: String?) {

        // Whenever the number is present, color must be a hex value without "#", or parseColor
        // throws.
        if (unitNumber != null) {

            val unitColor = Color.parseColor("#$color")

            binding.unitBadge.setTextColor(unitColor.contrastingForegroundColor(this))

            binding.unitBadge.text = resources.getString(
                R.string.unit_format,
                unitNumber.toTruncatedString()
            )

            (binding.unitBadge.background as GradientDrawable).setColor(unitColor)
        } else {

            // No unit gets the header text color on a dark neutral background instead of a unit
            // color.
            binding.unitBadge.setTextColor(ContextCompat.getColor(this, R.color.textHeader))

            binding.unitBadge.text = resources.getString(R.string.no_unit)

            (binding.unitBadge.background as GradientDrawable).setColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorDarkNeutral
                )
            )
        }
    }

    private fun exportLessonPdf() {

        val currentPlan = presenter.currentPlan

        // Every "api" in the API base URL is replaced with "export". The path uses section id and
        // plan number, so section 12, plan 3 ends in "/telrozo/lesson_plans/12/3.pdf".
        val exportUrl = Uri.parse(
            getString(R.string.api_url).replace(
                "api",
                "export"
            ) + "/telrozo/lesson_plans/${currentPlan.sectionId}/${currentPlan.lessonPlanNumber}.pdf"
        )
        // Not cancelable, so it stays up until the download's onComplete dismisses it.
        val exportDialog = ProgressDialog.show(
            this,
            null,
            getString(R.string.lesson_exporting),
            true,
            false
        )
        // The download title combines the plan title, section name and scheduled date in the short
        // display format, and isSaved is set to true.
        downloadManager.startDownload(
            exportUrl,
            getString(
                R.string.lesson_export_title,
                currentPlan.title,
                currentPlan.sectionName,
                currentPlan.scheduledDate.dateTime.format(DateFormats.DAY_DISPLAY_SHORT_YEAR)
            ),
            isSaved = true,
            configure = {

                setMimeType("application/pdf")

                addRequestHeader("User-Agent", "Acme-Mobile")

                addRequestHeader("App-Version", "1121300")

                addRequestHeader("App-Version-Name", "1.12.13")

                addRequestHeader("App-Name", getString(R.string.application_name))

                addRequestHeader("Mobile-OS", "Android")

                addRequestHeader("auth-token", session.authToken ?: "")
            },
            onComplete = { _, _, _ ->
                exportDialog.dismiss()
            }
        )
        // Tracked as soon as the download is queued, before it completes.
        presenter.analyticsManager.trackEvent("lesson_plan_exported")
    }

    private fun confirmReset() {

        // Confirming calls presenter.shiftBackward, and only a saved plan gets the dialog.
        if (!hasValidLessonId) return

        AlertDialog.Builder(this)
            .setTitle(R.string.reset_lesson)
            .setMessage(R.string.reset_confirmation)
            .setPositiveButton(R.string.action_continue) { _, _ ->
                presenter.shiftBackward()
            }
            .setNeutralButton(R.string.cancel, null)
            .show()
    }

    private fun confirmDelete() {

        // Confirming calls presenter.shiftForward, behind the same saved-id check as reset.
        if (!hasValidLessonId) return

        AlertDialog.Builder(this)
            .setTitle(R.string.reset_lesson)
            .setMessage(R.string.delete_confirmation)
            .setPositiveButton(R.string.action_continue) { _, _ ->
                presenter.shiftForward()
            }
            .setNeutralButton(R.string.cancel, null)
            .show()
    }

//endregion

}
