/*
 * Binds the question dialog layout: a FrameLayout root with question text and three buttons. bind
 * maps underscored ids such as later_button to camel-case fields and throws if any of the four
 * views is missing.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welretra.android.R;

public final class QuestionDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button laterButton;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  /**
   * Filled from the question_text_view id, the one field whose name differs from its id beyond
   * case style.
   */
  @NonNull
  public final TextView questionText;

  private QuestionDialogBinding(@NonNull FrameLayout rootView, @NonNull Button laterButton,
      @NonNull Button negativeButton, @NonNull Button positiveButton,
      @NonNull TextView questionText) {
    this.rootView = rootView;
    this.laterButton = laterButton;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.questionText = questionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionDialogBinding bind(@NonNull View rootView) {
    // Look up each required child; a missing one breaks out with its id.
    int id;
    // The order is later_button, negative_button, positive_button, question_text_view; id tracks
    // the current one so the exception below names the first that returned null.
    missingId: {
      id = R.id.later_button;
      Button laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.negative_button;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.question_text_view;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException for any other root type.
      return new QuestionDialogBinding((FrameLayout) rootView, laterButton, negativeButton,
          positiveButton, questionText);
    }
    // E.g. a layout without later_button fails at the very first lookup, and the message ends with
    // the full name of R.id.later_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
