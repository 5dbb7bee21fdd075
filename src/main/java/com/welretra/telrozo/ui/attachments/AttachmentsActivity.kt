/*
 * Shows the attachments of one lesson plan and lets the user add new ones from a camera photo, a
 * camera video or a document picker. Adding starts at the FAB or the empty view, which open an
 * OptionPicker; the chosen option launches an external activity, and the result comes back through
 * onActivityResult to handleCameraResult or handleIntentData, then importFile, then
 * viewModel.uploadAttachment. The view model's state returns through onStateChanged, which
 * refreshes the list and drives the upload progress dialog. currentFilePath carries a pending
 * camera file or file URI across activity launches, permission requests and recreation, and
 * progressDialog is shared between importFile and onStateChanged. Tapping an attachment either
 * opens it externally or downloads it through ChalkDownloadManager.
 */
package com.welretra.telrozo.ui.attachments

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.attachments.AttachmentsAdapter
import app.attachments.AttachmentsViewModel
import app.attachments.AttachmentsViewState
import app.base.BaseStateActivity
import app.binding.ActivityAttachmentsBinding
import fileutils.FileAttachments
import app.result.AppDialogs
import app.result.parcelableExtra
import com.welretra.android.design.extensions.contrastingForegroundColor
import com.welretra.android.design.extensions.modalize
import com.welretra.android.design.extensions.setColor
import com.welretra.android.design.extensions.tintIcons
import com.welretra.android.fileutils.ChalkDownloadManager
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.io.FileInputProvider
import com.welretra.android.shared.ui.components.OptionPicker
import com.welretra.telrozo.TelrozoBaseApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.shared.data.models.Attachment
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.net.URLConnection
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Implements OptionPicker.Adapter, so the three add options are supplied by getPickerItemCount and
 * getPickerItem below.
 */
class AttachmentsActivity : BaseStateActivity<AttachmentsViewState, AttachmentsViewModel>(), OptionPicker.Adapter {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityAttachmentsBinding.inflate(layoutInflater) }
    /**
     * Read from the LESSON_PLAN extra; it feeds the view model parameters, the toolbar colours,
     * analytics and the result set in finish.
     */
    private val simpleLessonPlan by parcelableExtra<SimpleLessonParcel>(LESSON_PLAN)
    private val analyticsManager by inject<AnalyticsManager>()

    /**
     * The lesson parcel is passed as a Koin parameter, so the view model works on that one lesson.
     */
    override val viewModel by viewModel<AttachmentsViewModel> {
        parametersOf(simpleLessonPlan)
    }

    /**
     * Set in onCreate only after the extras check passes, so callbacks that use it assume onCreate
     * ran to the end.
     */
    private lateinit var adapter: AttachmentsAdapter
    /**
     * Hiding the FAB offline means no new upload can be started from it without a connection.
     */
    override fun setupOffline() {
        super.setupOffline()
        binding.fab.hide()
    }

    override fun setupOnline() {
        super.setupOnline()
        binding.fab.show()
    }

    /**
     * Holds either the absolute path of the camera temp file awaiting its result, or a file-scheme
     * URI string waiting on storage permission. It is saved under STATE_LAST_FILE so it survives
     * recreation while another app is in front.
     */
    private var currentFilePath: String? = null
    /**
     * Opened by importFile before an upload starts and updated or closed by onStateChanged.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Both stay 0 until onCreate parses the lesson colour; foregroundColor is also read by
     * onPrepareOptionsMenu.
     */
    private var lessonColor = 0
    private var foregroundColor = 0

    private lateinit var downloadManager: ChalkDownloadManager


    private fun launchDocumentPicker() {

        startActivityForResult(
            FileAttachments.createPickerIntent(this),
            REQUEST_CODE_PICKER
        )

    }

    /**
     * The temp file is created in external cache and its path recorded before launch, because the
     * capture result carries no path. A null externalCacheDir throws here and is caught in
     * onPickerSelectionChanged.
     */
    private fun launchCameraImage() {


        val tempImageFile =
            FileAttachments.createTempFile(
                externalCacheDir!!,
                "jpg",
                "Image"
            )

        currentFilePath = tempImageFile.absolutePath

        startActivityForResult(
            FileAttachments.createImageCaptureIntent(
                this,
                tempImageFile
            ),
            REQUEST_CODE_IMAGE
        )


    }


    /**
     * Same flow as launchCameraImage, but with an mp4 file and REQUEST_CODE_VIDEO.
     */
    private fun launchCameraVideo() {


        val tempVideoFile =
            FileAttachments.createTempFile(
                externalCacheDir!!,
                "mp4",
                "Video"
            )

        currentFilePath = tempVideoFile.absolutePath

        startActivityForResult(
            FileAttachments.createVideoCaptureIntent(
                this,
                tempVideoFile
            ),
            REQUEST_CODE_VIDEO
        )


    }

    /**
     * Uploads the file the camera wrote to. A missing path shows a read error, while a file that
     * does not exist returns without any message.
     */
    private fun handleCameraResult() {


        val filePath = currentFilePath ?: run {
            Snackbar.make(binding.content, R.string.error_reading_file, Snackbar.LENGTH_LONG).show()
            return
        }

        val file = File(filePath)
        if (!file.exists()) {
            return
        }

        val fileName = file.name
        // The type comes from the file extension: a name ending in .jpg gives image/jpeg, and an
        // unknown extension falls back to the generic binary type.
        val contentType = URLConnection.guessContentTypeFromName(fileName) ?: "application/octet-stream"

        // "camera" labels the upload source; importFile passes "documents" instead.
        viewModel.uploadAttachment(
            FileInputProvider(
                file,
                contentType = contentType,
                progressListener = viewModel.progressListener
            ),
            "camera"
        )



    }

    /**
     * Resolves the picker result. A file-scheme URI without READ_EXTERNAL_STORAGE is parked in
     * currentFilePath while permission is requested, and onRequestPermissionsResult later resumes
     * it through retryPendingImport. Every other URI is imported at once.
     */
    private fun handleIntentData(data: Intent) {

        val intentData = data.data ?: run {
            Snackbar.make(binding.content, R.string.error_reading_file, Snackbar.LENGTH_LONG).show()
            return
        }

        val uriString = intentData.toString()
        if (uriString.startsWith("file") &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            currentFilePath = intentData.toString()
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), PERMISSION_REQUEST_READ_EXTERNAL_STORAGE
            )
        } else {
            importFile(intentData)
        }

    }

    /**
     * Any earlier dialog is dismissed before being replaced, so only one is on screen. The dialog
     * starts indeterminate, and onStateChanged switches it to a percentage once progress arrives.
     */
    private fun importFile(uri: Uri) {
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(this)
            .apply {
                setMessage(getString(R.string.uploading))
                isIndeterminate = true
                setCancelable(false)
                // The style is set before show(), which builds the bar; set after, the dialog stays a spinner.
                setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                // Null formats hide the number and percent labels under the bar.
                setProgressNumberFormat(null)
                setProgressPercentFormat(null)
                show()
            }

        try {
            // An exception from resolving the URI or from starting the upload lands in the catch
            // block, which closes the dialog and shows a read error.
            val (file, contentType) = FileAttachments.resolveAttachment(this, uri)
            viewModel.uploadAttachment(
                FileInputProvider(
                    file,
                    contentType = contentType.takeUnless { it == "*/*" },
                    progressListener = viewModel.progressListener
                ),
                "documents"
            )
        } catch (e: Throwable) {
            progressDialog?.dismiss()
            Snackbar.make(binding.content, R.string.error_reading_file, Snackbar.LENGTH_LONG).apply {

                show()
            }
        }

    }

    /**
     * Called from the adapter; a delete is only requested while connected.
     */
    fun onDeleteClick(attachment: Attachment) {
        if (connectivityObserver.isConnected()) {
            viewModel.deleteAttachment(attachment)
        } else {
            Snackbar.make(binding.content, R.string.error_no_internet, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Requires a connection, then logs the attachment id and its type in lower case, so
     * Type.GOOGLE is logged as "google".
     */
    fun onAttachmentClick(attachment: Attachment) {

        if (!connectivityObserver.isConnected()) {
            Snackbar.make(binding.content, R.string.error_no_internet, Snackbar.LENGTH_LONG).show()
            return
        }

        analyticsManager.trackEvent(
            "attachment_opened",
            mapOf(
                "id" to attachment.id,
                "type" to attachment.type.toString().lowercase(Locale.ROOT)
            )
        )

        // GOOGLE attachments are opened by fileId in whichever app handles the view intent, and
        // nothing is downloaded.
        if (attachment.type == Attachment.Type.GOOGLE) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://drive.google.com/open?id=" + attachment.fileId)
            }
            startActivity(intent)
        } else {
            // The row position is taken once and reused by the completion callback to refresh the
            // same row.
            val position = viewModel.state.attachments.indexOf(attachment)
            // Adding the id to selection marks the row as busy during the download; the callback
            // removes it whatever its three arguments report.
            adapter.selection = adapter.selection + attachment.id
            adapter.notifyItemChanged(position)

            downloadManager.startDownload(
                attachment.path.toUri(),
                attachment.name,
                true
            ) { _, _, _ ->
                adapter.selection = adapter.selection - attachment.id
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Errors are shown and cleared first, so each appears once, even while loading. While loading,
     * the list and the dialog are left as they are.
     */
    override fun onStateChanged(state: AttachmentsViewState, oldState: AttachmentsViewState?) = with(binding) {

        state.error?.let { exception ->
            AppDialogs.showError(this@AttachmentsActivity, exception, content)
            viewModel.clearError()
        }

        if (state.isLoading) {
            return@with
        }

        val attachments = state.attachments

        // The empty view shows only for an empty list, and tapping it also opens the picker.
        emptyView.visibility = if (attachments.isEmpty()) View.VISIBLE else View.GONE
        adapter.submitList(attachments)

        if (state.isUploadingAttachment) {
            progressDialog?.let {
                // Below 0.99 the bar shows a percentage, so 0.42 becomes 42. From 0.99 on it turns
                // indeterminate with its labels hidden, so 0.995 shows no number.
                if (state.uploadProgress < 0.99) {
                    it.isIndeterminate = false
                    it.progress = (state.uploadProgress * 100).toInt()
                } else {
                    it.isIndeterminate = true
                    it.setProgressNumberFormat(null)
                    it.setProgressPercentFormat(null)

                }

            } ?: run {
                // This runs when an upload is in progress but no dialog exists, such as after
                // recreation, since progressDialog is not saved. It builds a determinate 0 to 100
                // dialog.
                progressDialog = ProgressDialog(this@AttachmentsActivity).apply {
                    setMessage(getString(R.string.uploading))
                    isIndeterminate = false
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    progress = 0
                    max = 100
                    setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                    show()
                }

            }
        } else {
            // When the upload ends, the field is cleared so the next upload builds a fresh dialog.
            progressDialog?.dismiss()
            progressDialog = null
        }

    }

    private fun showOptionPicker() {

        OptionPicker.createPicker(false, 0, emptyList(), resources).show(
            supportFragmentManager,
            null
        )

    }

    /**
     * The count must match the positions handled in getPickerItem, which throws for any other
     * position.
     */
    override fun getPickerItemCount(request: Int): Int = 3

    override fun getPickerItem(request: Int, position: Int) = when (position) {
        0 -> OptionPicker.PickerItem(getString(R.string.camera_image), null, R.drawable.ic_picture)
        1 -> OptionPicker.PickerItem(getString(R.string.camera_video), null, R.drawable.ic_video1)
        2 -> OptionPicker.PickerItem(getString(R.string.attachment), null, R.drawable.ic_attachment)
        else -> throw IllegalStateException("Invalid picker option")
    }

    /**
     * The first selected position uses the same numbering as getPickerItem: 0 is image, 1 is video
     * and 2 is document. An empty selection only closes the picker, and launch failures are shown
     * as an error dialog.
     */
    override fun onPickerSelectionChanged(optionPicker: DialogFragment, request: Int, selected: List<Int>) {

        optionPicker.dismiss()

        val position = selected.firstOrNull() ?: return

        try {

            when (position) {
                0 -> launchCameraImage()
                1 -> launchCameraVideo()
                2 -> launchDocumentPicker()
            }

        } catch (e: Exception) {
            AppDialogs.showError(this, e, binding.content)
        }
    }

    /**
     * The path is cleared before importing, so a second permission grant cannot import the same
     * URI again.
     */
    private fun retryPendingImport() {
        val path = currentFilePath
        if (path != null) {
            currentFilePath = null
            importFile(Uri.parse(path))
        }
    }


    /**
     * Checks the raw extra, so it works without touching the lazy simpleLessonPlan delegate.
     */
    private fun hasValidExtras() = intent.getParcelableExtra<SimpleLessonParcel>(LESSON_PLAN) != null

    /**
     * Whenever the extra is present, the lesson parcel goes back to the caller with RESULT_OK on
     * every exit through finish.
     */
    override fun finish() {
        if (hasValidExtras()) {
            val intent = Intent()
            intent.putExtra(LESSON_PLAN, simpleLessonPlan)
            setResult(RESULT_OK, intent)
        }
        super.finish()
    }

    // region Activity Overrides

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Camera requests depend on currentFilePath rather than data, while picker requests need
        // both RESULT_OK and a non-null data.
        when (requestCode) {
            REQUEST_CODE_IMAGE, REQUEST_CODE_VIDEO -> {
                if (resultCode == RESULT_OK) handleCameraResult()
            }

            REQUEST_CODE_PICKER -> {
                if (resultCode == RESULT_OK && data != null) handleIntentData(data)
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the extra, onCreate returns before the layout is set, leaving adapter and
        // downloadManager uninitialised; onDestroy checks for the latter.
        if (!hasValidExtras()) return

        setContentView(binding.root)
        modalize()
        setSupportActionBar(binding.toolbar)

        supportActionBar?.let { it.setDisplayHomeAsUpEnabled(true) }

        // The lesson colour is stored without '#', so "3F51B5" becomes "#3F51B5"; a malformed
        // value makes parseColor throw.
        lessonColor = Color.parseColor("#" + simpleLessonPlan.color)
        foregroundColor = lessonColor.contrastingForegroundColor(this)

        setColor(lessonColor, foregroundColor, binding.toolbar)

        binding.fab.backgroundTintList = ColorStateList.valueOf(lessonColor)
        binding.fab.imageTintList = ColorStateList.valueOf(foregroundColor)

        adapter = AttachmentsAdapter(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        binding.recyclerView.adapter = adapter

        // Restores a pending camera path, so a capture result arriving after recreation still
        // finds its file.
        if (savedInstanceState?.containsKey(STATE_LAST_FILE) == true) {
            currentFilePath = savedInstanceState.getString(STATE_LAST_FILE)
        }

        binding.fab.setOnClickListener { showOptionPicker() }
        binding.emptyView.setOnClickListener { showOptionPicker() }

        downloadManager = ChalkDownloadManager(this)

        with((chalkApplication as TelrozoBaseApplication).analyticsManager) {

            trackScreenView(
                AttachmentsActivity::class.java.simpleName,
                "section_id" to simpleLessonPlan.sectionId,
                "section_name" to simpleLessonPlan.sectionName,
                "lesson_plan_number" to simpleLessonPlan.lessonPlanNumber,
                "lesson_plan_title" to simpleLessonPlan.title
            )
        }

        // Forces onPrepareOptionsMenu to run again now that foregroundColor is set.
        invalidateOptionsMenu()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        currentFilePath?.also { outState.putString(STATE_LAST_FILE, it) }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {

        if (::downloadManager.isInitialized) {
            downloadManager.release()
        }
        FileAttachments.clearDirectory(this)
        super.onDestroy()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val result = super.onPrepareOptionsMenu(menu)
        // Icons are tinted with the foreground colour so they contrast with the lesson-coloured
        // toolbar.
        menu
            ?.tintIcons(foregroundColor, binding.toolbar)
        return result
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The up button goes through finish, so the result is set there.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // If permission is granted, the parked import resumes. If it is denied but a rationale may
        // be shown, a dialog lets the user request again, which comes back here. Otherwise, as
        // after a "don't ask again" denial, only a snackbar appears.
        if (requestCode == PERMISSION_REQUEST_READ_EXTERNAL_STORAGE) {

            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                retryPendingImport()
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {


                AlertDialog.Builder(this)
                    .setTitle(R.string.external_storage_permission_needed)
                    .setMessage(R.string.read_external_storage_permission_needed)
                    .setPositiveButton(R.string.retry) { _, _ ->
                        ActivityCompat.requestPermissions(
                            this, arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ), PERMISSION_REQUEST_READ_EXTERNAL_STORAGE
                        )
                    }
                    .setNegativeButton(R.string.cancel) { _, _ -> }
                    .show()
            } else {
                Snackbar.make(
                    binding.content,
                    R.string.read_external_storage_permission_needed,
                    Snackbar.LENGTH_LONG
                ).apply {

                    show()
                }


            }
        }

    }

    // endregion

    companion object {
        /**
         * Request codes are distinct, so onActivityResult and onRequestPermissionsResult can route
         * each result to its handler.
         */
        private const val LESSON_PLAN = "lesson_plan"
        private const val STATE_LAST_FILE = "last_file_path"
        private const val REQUEST_CODE_IMAGE = 2
        private const val REQUEST_CODE_VIDEO = 3
        private const val REQUEST_CODE_PICKER = 4
        private const val PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 5
    }

}
