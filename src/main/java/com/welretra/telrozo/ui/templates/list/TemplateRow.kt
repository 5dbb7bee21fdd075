/*
 * A Compose row shows a template's name and a line counting its planned days. Tapping the row
 * selects the template, and swiping deletes it only when the owner is the user.
 */
package com.welretra.telrozo.ui.templates.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.welretra.telrozo.R
import com.welretra.telrozo.data.models.Template
import ui.swipe.SimpleSwipeToDelete

@Composable
public fun TemplateRow(template: Template, onSelect: () -> Unit, onDelete: () -> Unit) {
  val resources = LocalContext.current.resources
  // Only the exact string "User" enables swiping. The delete wrapper is remembered under the
  // onDelete key, so it is rebuilt only when onDelete changes.
  val isUser = template.ownerType == "User"
  // Only templates owned by the user can be swiped away.
  SimpleSwipeToDelete(
      onDelete = remember(onDelete) { { onDelete(); false } },
      enabled = isUser,
  ) {
    // clickable comes before padding in the chain, so the 16dp padding is part of the tap area.
    Column(
        Modifier.background(Color.White)
            .clickable(onClick = onSelect)
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      Text(template.name, style = MaterialTheme.typography.h6)
      // A count of zero uses its own string. Any other count picks a plural form and is also the
      // format argument, so a count of 3 selects the form for 3 and fills in 3.
      val countText =
          if (template.templateInstancesCount == 0) {
            resources.getString(R.string.no_planned_blocks)
          } else {
            resources.getQuantityString(
                R.plurals.template_day_count,
                template.templateInstancesCount,
                template.templateInstancesCount,
            )
          }
      Text(countText, style = MaterialTheme.typography.body2)
    }
  }
}
