/*
 * Stages attachment files in a subdirectory of the app's external cache, by default
 * fu-attachments, and builds the intents that pick or capture them. resolveAttachment turns a
 * content or file URI into a local file and a MIME type, copying the bytes into that directory
 * when needed. createTempFile makes an empty timestamped file there, which buildCaptureIntent can
 * hand to a camera app through FileProvider. clearDirectory empties the directory again.
 */
package fileutils

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import com.welretra.android.fileutils.R
import java.io.File
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object FileAttachments {
    /**
     * Locale.US keeps digits and separators fixed whatever the device locale; the pattern stops at
     * seconds, so names built in the same second with equal prefix and extension match.
     */
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.US)
    }

    fun clearDirectory(context: Context, path: String = "fu-attachments") {
        val dir = File(context.externalCacheDir, path)
        if (dir.exists()) {
            // Only direct entries are deleted; File.delete does not remove a subdirectory that
            // still has contents.
            dir.listFiles().forEach{ it.delete() }
        }
    }

    /**
     * Content URIs are queried for a display name and a MIME type, then copied into the directory;
     * other URIs are read as file paths. Every failure throws IllegalStateException with the
     * storage error text.
     */
    fun resolveAttachment(context: Context, uri: Uri, path: String = "fu-attachments"): Pair<File, String> {
        val realUri = uri.toString()
        if (realUri.startsWith(ContentResolver.SCHEME_CONTENT)) {
            var fileName = "file_${dateFormat.format(Calendar.getInstance().time)}.unknown"

            var mimeType = "application/octet-stream"
            val cursor = context.contentResolver.query(uri, null, null, null, null)
                ?: throw IllegalStateException(context.resources.getString(R.string.fu_error_storage))
            // An empty result counts as a storage error; the cursor is closed first because the
            // throw skips the close below.
            if (!cursor.moveToFirst()) {
                cursor.close()
                throw IllegalStateException(context.resources.getString(R.string.fu_error_storage))
            }
            val filenameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (filenameIndex >= 0) {
                // Taking the name of a File drops any directory parts, so a display name of
                // a/b.pdf becomes b.pdf.
                fileName = File(cursor.getString(filenameIndex)).name
            }
            val mimeIndex = cursor.getColumnIndex("mime_type")
            if (mimeIndex >= 0) {
                mimeType = cursor.getString(mimeIndex)
            }
            cursor.close()
            val stream = context.contentResolver.openInputStream(uri)
                ?: throw IllegalStateException(context.resources.getString(R.string.fu_error_storage))

            val dir = File(context.externalCacheDir, path)
            dir.mkdirs()
            val localFile = File(dir, fileName)
            // Canonical paths resolve .. and links, so the copy goes ahead only when the target
            // sits directly inside dir.
            if (localFile.canonicalFile.parentFile != dir.canonicalFile) {
                stream.close()
                throw IllegalStateException(context.resources.getString(R.string.fu_error_storage))
            }
            // The extension is tried when the provider gave no specific type, e.g. report.pdf
            // gives application/pdf.
            if (mimeType == "application/octet-stream") {
                mimeType = URLConnection.guessContentTypeFromName(localFile.name) ?: "application/octet-stream"
            }
            stream.copyStreamToFile(localFile)
            stream.close()

            return Pair(localFile, mimeType)
        } else {
            val originalFile = File(uri.path)
            if (originalFile.exists()) {
                val documentsDir = File(context.externalCacheDir, path)
                var mimeType = URLConnection.guessContentTypeFromName(originalFile.name) ?: "application/octet-stream"
                // A file already under the directory is returned as is; others are copied in under
                // their own name, and copyTo without overwrite throws if that name is taken.
                val attachmentFile = if (originalFile.path.startsWith(documentsDir.path)) {
                    originalFile
                } else {
                    originalFile.copyTo(File(documentsDir, originalFile.name))
                }
                return Pair(attachmentFile, mimeType)
            } else {
                throw IllegalStateException(context.resources.getString(R.string.fu_error_storage))
            }
        }
    }

    /**
     * Throws the no-camera error when the device reports no camera, or, below API 30 only, when no
     * activity resolves the action. FileProvider.getUriForFile throws IllegalArgumentException for
     * a file outside the provider's configured paths.
     */
    fun buildCaptureIntent(context: Context, file: File, action: String, extras: Bundle = Bundle.EMPTY): Intent {
        val intent = Intent(action)
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
            || (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                    && intent.resolveActivity(context.packageManager) == null)) {
            throw IllegalStateException(context.getString(R.string.fu_error_no_camera))
        }
        val uriForFile = FileProvider.getUriForFile(
            context,
            context.applicationContext.packageName + ".com.welretra.android.fileutils.file_provider",
            file
        )
        intent.putExtras(bundleOf(MediaStore.EXTRA_OUTPUT to uriForFile))
        // Extras are added after EXTRA_OUTPUT, so an EXTRA_OUTPUT key in extras would replace it.
        intent.putExtras(extras)
        return intent
    }

    /**
     * Below API 28, on devices whose manufacturer is samsung, a file manager pick action is
     * returned if some activity handles it; otherwise GET_CONTENT for any type, limited by
     * CATEGORY_OPENABLE to items that can be opened as streams.
     */
    fun createPickerIntent(context: Context): Intent {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (Build.MANUFACTURER.lowercase() == "samsung") {
                val samsungIntent = Intent("com.sec.android.app.myfiles.PICK_DATA")
                samsungIntent.putExtra("CONTENT_TYPE", "*/*")
                samsungIntent.addCategory(Intent.CATEGORY_DEFAULT)
                if (context.packageManager.resolveActivity(samsungIntent, 0) != null) {
                    return samsungIntent
                }
            }
        }

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        return intent
    }

    fun createImageCaptureIntent(context: Context, file: File): Intent {
        return buildCaptureIntent(context, file, MediaStore.ACTION_IMAGE_CAPTURE)
    }

    /**
     * Names the file prefix_time.extension, creating the directory as needed; createNewFile leaves
     * an existing file unchanged, and that file is returned.
     */
    fun createTempFile(externalCacheDir: File, extension: String, prefix: String = "file", path: String = "fu-attachments"): File {
        val fileName = "${prefix}_${dateFormat.format(Calendar.getInstance().time)}.$extension"
        val documentsDir = File(externalCacheDir, path)
        documentsDir.mkdirs()
        val file = File(documentsDir, fileName)
        file.createNewFile()
        return file
    }

    fun createVideoCaptureIntent(context: Context, file: File): Intent {
        // The size limit is 95,000,000 bytes and the duration limit is 5 * 60 = 300 seconds,
        // which is five minutes. Quality 0 selects low quality.
        return buildCaptureIntent(context, file, MediaStore.ACTION_VIDEO_CAPTURE, bundleOf(
            MediaStore.EXTRA_SIZE_LIMIT to 95000000L,
            MediaStore.EXTRA_DURATION_LIMIT to 5 * 60,
            MediaStore.EXTRA_VIDEO_QUALITY to 0
        ))
    }
}
