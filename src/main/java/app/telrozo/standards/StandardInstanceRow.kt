/*
 * Draws one standard as a white padded column, with its code as a title above its description, and
 * wraps it in SimpleSwipeToDelete. The swipe hands back a Boolean callback that runs the caller's
 * onDelete.
 */
package app.telrozo.standards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.welretra.android.shared.data.models.NewStandardInstance
import ui.swipe.SimpleSwipeToDelete

@Composable
fun StandardInstanceRow(
    standardInstance: NewStandardInstance,
    onDelete: () -> Unit,
) {
    // Keyed on onDelete, the wrapper is rebuilt only when a different lambda instance arrives, and
    // it reports true after every call.
    val onDeleteCallback = remember(onDelete) {
        fun(): Boolean {
            onDelete()
            return true
        }
    }

    SimpleSwipeToDelete(onDeleteCallback) {
        Column(
            modifier = Modifier
                .background(color = Color.White)
                .padding(16.dp)
                .weight(1f)
        ) {
            // A null code or description is shown as empty text rather than skipped.
            Text(
                text = standardInstance.code ?: "",
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = standardInstance.description ?: "",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
