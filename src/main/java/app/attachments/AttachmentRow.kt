/*
 * Renders one attachment as a row that can be swiped away, showing its name and a localized type
 * label. While `selected` is true, a progress spinner appears at the row's end. A swipe calls
 * onDelete and a tap calls onClick.
 */
package app.attachments

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.welretra.telrozo.R
import com.welretra.telrozo.shared.data.models.Attachment
import ui.swipe.SimpleSwipeToDelete

@Composable
fun AttachmentRow(
    attachment: Attachment,
    selected: Boolean = false,
    onClick: () -> Unit,
    onDelete: () -> Unit,
) {
    val resources = LocalContext.current.resources
    // Keyed on onDelete, so the same lambda is reused across recompositions until a different
    // onDelete arrives. The lambda runs the delete and then returns true to SimpleSwipeToDelete.
    val onFulfill = remember(onDelete) {
        {
            onDelete()
            true
        }
    }
    SimpleSwipeToDelete(onFulfill) {
        Row(
            Modifier
                .background(Color.White)
                .clickable(onClick = onClick)
                .padding(16.dp)
        ) {
            // The weight makes the text column take all the width the spinner leaves, which pushes
            // the spinner to the end of the row.
            Column(Modifier.weight(1f)) {
                Text(attachment.name, style = MaterialTheme.typography.bodyLarge)
                Text(getAttachmentTypeLabel(attachment, resources), style = MaterialTheme.typography.bodySmall)
            }
            if (selected) {
                CircularProgressIndicator()
            }
        }
    }
}

/**
 * Maps each Attachment.Type to its string resource and resolves it through the given Resources.
 * UPLOADING throws IllegalStateException through error(), so a row must never be built for an
 * attachment in that state.
 */
private fun getAttachmentTypeLabel(attachment: Attachment, resources: Resources): String {
    return when (attachment.type) {
        Attachment.Type.DEFAULT -> R.string.attachments_type_own
        Attachment.Type.DOCUMENT -> R.string.attachments_type_document
        Attachment.Type.GOOGLE -> R.string.attachments_type_google
        Attachment.Type.PDF -> R.string.attachments_type_pdf
        Attachment.Type.PRESENTATION -> R.string.attachments_type_presentation
        Attachment.Type.VIDEO -> R.string.attachments_type_video
        Attachment.Type.IMAGE -> R.string.attachments_type_image
        Attachment.Type.AUDIO -> R.string.attachments_type_audio
        Attachment.Type.UPLOADING -> error("Attachment uploading state should not be used on Android")
    }.let { resources.getString(it) }
}
