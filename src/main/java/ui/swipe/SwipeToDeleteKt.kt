/*
 * Wraps caller content in a row that can be swiped either way to delete it. A swipe past the
 * threshold asks onDelete to confirm, and its Boolean result decides whether the row stays
 * dismissed. Behind the content, a delete icon appears on the side being uncovered.
 */
package ui.swipe

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welretra.telrozo.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SimpleSwipeToDelete(
    onDelete: () -> Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    dismissContent: @Composable RowScope.() -> Unit,
) {
    // Settling back to Default is always allowed. A dismissed value sticks only if onDelete
    // returns true, so returning false springs the row back.
    val dismissState = rememberDismissState(confirmStateChange = {
        if (it != DismissValue.Default) onDelete() else true
    })

    SwipeToDismiss(
        state = dismissState,
        modifier = modifier,
        directions = if (enabled) setOf(DismissDirection.StartToEnd, DismissDirection.EndToStart) else setOf(),
        dismissThresholds = DismissThresholds,
        background = {
            val direction = dismissState.dismissDirection ?: return@SwipeToDismiss
            val color by animateColorAsState(
                if (dismissState.currentValue == DismissValue.Default) colorResource(R.color.color_border) else colorResource(R.color.color_error)
            )
            val alignment = when (direction) {
                // The icon sits on the side the content moves away from, which is the side that
                // becomes visible.
                DismissDirection.StartToEnd -> Alignment.CenterStart
                DismissDirection.EndToStart -> Alignment.CenterEnd
            }
            Box(
                Modifier
                    .fillMaxSize()
                    .background(color)
                    .padding(16.dp),
                contentAlignment = alignment
            ) {
                Icon(
                    Icons.Default.Delete,
                    contentDescription = stringResource(R.string.action_delete),
                    tint = Color.White
                )
            }
        },
        dismissContent = dismissContent
    )
}
