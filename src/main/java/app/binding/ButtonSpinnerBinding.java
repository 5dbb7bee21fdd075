/*
 * Wraps an already inflated view and keeps typed references to its spinner and its optional edit
 * button. bind looks up both under the root. A missing button is accepted as null. A missing
 * spinner stops the binding with a NullPointerException that names the spinner's id. getRoot hands
 * back the same view that was passed to bind.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonSpinnerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when the layout has no view with the editButton id, so callers must check it before use.
   */
  @Nullable
  public final Button editButton;

  @NonNull
  public final AppCompatSpinner spinner;

  private ButtonSpinnerBinding(@NonNull View rootView, @Nullable Button editButton,
      @NonNull AppCompatSpinner spinner) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSpinnerBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the view that was not found.
    int id;
    missingId: {
      // The button is optional in this layout, so it is not checked.
      id = R.id.editButton;
      Button editButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbarSpinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      // Only the spinner, found through the toolbarSpinner id, can end the binding early.
      if (spinner == null) {
        break missingId;
      }

      return new ButtonSpinnerBinding(rootView, editButton, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
