/*
 * Opens a URI in an app that handles its MIME type, granting read access. If no app handles it,
 * devices whose manufacturer is samsung get their file manager launched and all others the
 * downloads list; a long toast appears if that fails too.
 */
package fileutils

import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.welretra.android.fileutils.R
import java.net.URLConnection

fun Uri.openFile(activity: Activity, mimeType: String?) {
    // Without a given type, the type is guessed from the last path segment and may stay null.
    val mime = mimeType ?: URLConnection.guessContentTypeFromName(
        lastPathSegment ?: "unknown"
    )
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setDataAndType(this, mime)
    // Assigning flags replaces any others and grants the receiving app read access to the URI.
    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

    try {
        activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        try {
            when (Build.MANUFACTURER.lowercase()) {
                "samsung" -> {
                    val launchIntent = activity.packageManager
                        .getLaunchIntentForPackage(
                            "com.sec.android.app.myfiles"
                        ) ?: throw ActivityNotFoundException()
                    launchIntent.action = "samsung.myfiles.intent.action.LAUNCH_MY_FILES"
                    activity.startActivity(launchIntent)
                }
                else -> {
                    val launchIntent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
                    activity.startActivity(launchIntent)
                }
            }
        } catch (t: ActivityNotFoundException) {
            Toast.makeText(
                activity,
                R.string.fu_error_no_app,
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
