/*
 * Wraps the system DownloadManager for one activity. startDownload enqueues a request and stores
 * an optional completion callback and an open-when-done flag under the returned id. A receiver
 * registered at construction handles each completion broadcast: it queries that id, notifies the
 * listener, runs and drops the stored callback, and opens flagged files. Create it, start
 * downloads, then call release once.
 */
package com.welretra.android.fileutils

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import fileutils.openFile
import java.io.File

class ChalkDownloadManager(
    private val activity: Activity,
    private val listener: Listener? = null,
) {
    interface Listener {
        fun onDownloadComplete(
            id: Long,
            uri: Uri,
            mimeType: String,
        )

        fun onDownloadFailure(
            id: Long,
            error: Throwable,
        )
    }

    private val downloadManager =
        ContextCompat.getSystemService(
            activity,
            DownloadManager::class.java,
        ) ?: throw IllegalStateException("DownloadManager must exist")

    private val receiver = DownloadCompleteReceiver()

    /**
     * Completion callbacks keyed by download id. An entry is removed only after a successful
     * download fires it.
     */
    private val callbacks = mutableMapOf<Long, (Long, Uri, String) -> Unit>()

    // Downloads whose file is opened once they complete
    private val savedIds = mutableSetOf<Long>()

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 registration needs an export flag; RECEIVER_EXPORTED lets the system
            // download service, which runs outside this app, deliver the broadcast.
            activity.registerReceiver(
                receiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED,
            )
        } else {
            activity.registerReceiver(
                receiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            )
        }
    }

    private inner class DownloadCompleteReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            // The id is -1 when the extra is absent, and it is passed to the query and the
            // listener unchanged.
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            val query =
                DownloadManager.Query().apply {
                    setFilterById(id)
                }

            val cursor = downloadManager.query(query)

            cursor.apply {
                if (!moveToFirst()) {
                    listener?.onDownloadFailure(id, IllegalStateException("No downloads returned"))
                    return
                }

                // The status is null when the column index is negative, which sends the download
                // to the failure branch.
                val status = getColumnIndex(DownloadManager.COLUMN_STATUS)
                    .takeIf { it >= 0 }
                    ?.let(::getInt)

                // Any other status, whether failed or not yet finished, is reported as a generic
                // failure with no reason code.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    val uri = downloadManager.getUriForDownloadedFile(id)
                    val mimeType =
                        getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE).let {
                            if (it >= 0) getString(it) else "application/octet-stream"
                        }

                    listener?.onDownloadComplete(
                        id = id,
                        uri = uri!!,
                        mimeType = mimeType!!,
                    )

                    // Removing the callback after it runs keeps a repeated broadcast for the same
                    // id from invoking it again.
                    callbacks[id]?.invoke(id, uri!!, mimeType!!)
                    callbacks.remove(id)

                    // Ids flagged with isSaved are opened once through the activity and then
                    // forgotten.
                    if (savedIds.contains(id)) {
                        savedIds.remove(id)
                        uri!!.openFile(activity, mimeType)
                    }
                } else {
                    listener?.onDownloadFailure(id, IllegalStateException("Download failed"))
                }
            }
        }
    }

    fun startDownload(
        source: Uri,
        fileName: String,
        isSaved: Boolean = false,
        configure: (DownloadManager.Request.() -> Unit)? = null,
        onComplete: ((id: Long, uri: Uri, mimeType: String) -> Unit)? = null,
    ): Long {
        val request =
            DownloadManager.Request(source).apply {
                // From API 29 the file goes to the public Downloads folder. Earlier versions write
                // to fu-downloads under the app's external cache directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        fileName,
                    )
                } else {
                    val directory =
                        File(
                            activity.applicationContext.externalCacheDir,
                            "fu-downloads",
                        )
                    // The result of mkdirs is ignored; a directory that already exists is fine.
                    directory.mkdirs()

                    val file = File(directory, fileName)
                    setDestinationUri(Uri.fromFile(file))
                    setVisibleInDownloadsUi(true)
                }

                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // configure runs last, so it can override the destination and notification
                // settings made above.
                configure?.invoke(this)
            }

        // The receiver later reads this id from EXTRA_DOWNLOAD_ID to find the callback and the
        // saved flag.
        val downloadId = downloadManager.enqueue(request)

        onComplete?.let { callback ->
            callbacks[downloadId] = callback
        }

        if (isSaved) {
            savedIds.add(downloadId)
        }

        return downloadId
    }

    /**
     * After this, no completion broadcast reaches this instance. Unregistering a second time
     * throws IllegalArgumentException.
     */
    fun release() {
        activity.unregisterReceiver(receiver)
        callbacks.clear()
    }
}
