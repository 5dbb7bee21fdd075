/*
 * Holds prebuilt composable lambdas, and each one draws a single Text whose localized string is
 * read through stringResource when it is composed. Callers pass them as slot content instead of
 * writing the lambdas inline. The ones with a RowScope receiver fit slots such as button content,
 * and the receiverless ones fit slots that take a plain composable.
 */
package app.telrozo.subjectlist

import com.welretra.telrozo.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

// Text content for the buttons and labels of the subject list screen, named by their place in that screen's source.
public object SubjectListComposables {
  /**
   * This delete label, the cancel label and the title and message that follow form one
   * confirmation set for deleting a section.
   */
  public val buttonLabelLine530: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.subjects_action_delete))
  }

  public val buttonLabelLine535: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.app_action_cancel))
  }

  public val textLine538: @Composable () -> Unit = {
    Text(stringResource(R.string.subjects_label_section_delete_confirm_title))
  }

  public val textLine539: @Composable () -> Unit = {
    Text(stringResource(R.string.subjects_label_section_delete_confirm))
  }

  /**
   * These OK and cancel labels go with the edit subject title that follows.
   */
  public val buttonLabelLine573: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.app_action_ok))
  }

  public val buttonLabelLine578: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.app_action_cancel))
  }

  public val textLine581: @Composable () -> Unit = {
    Text(stringResource(R.string.subjects_label_edit_subject))
  }

  public val textLine612: @Composable () -> Unit = {
    Text(stringResource(R.string.subjects_hint_subject_name))
  }

  /**
   * This shows the same string as textLine628, but the two are separate values, so changing one
   * leaves the other as it is.
   */
  public val textLine611: @Composable () -> Unit = {
    Text(stringResource(R.string.subjects_hint_new_subject))
  }

  public val textLine629: @Composable () -> Unit = {
    Text(stringResource(R.string.subjects_hint_section_name))
  }

  public val textLine628: @Composable () -> Unit = {
    Text(stringResource(R.string.subjects_hint_new_subject))
  }

  public val buttonLabelLine717: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.subjects_action_delete))
  }

  public val buttonLabelLine722: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.app_action_cancel))
  }

  /**
   * This follows the section delete set above, but its title and message strings refer to a
   * curriculum set.
   */
  public val textLine725: @Composable () -> Unit = {
    Text(stringResource(R.string.subjects_label_curriculum_set_delete_confirm_title))
  }

  public val textLine726: @Composable () -> Unit = {
    Text(stringResource(R.string.subjects_label_curriculum_set_delete_confirm))
  }
}
