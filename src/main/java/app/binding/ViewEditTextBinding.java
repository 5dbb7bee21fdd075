package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.welretra.telrozo.ui.views.ClearFocusEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The root is kept as a plain View, so any root type is accepted. Only the input child must be
 * present.
 */
public final class ViewEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ClearFocusEditText input;

  private ViewEditTextBinding(@NonNull View rootView, @NonNull ClearFocusEditText input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditTextBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the view that was not found.
    int id;
    missingId: {
      id = 2131362283;
      // The view under this id must be the custom edit text type, or the assignment throws
      // ClassCastException.
      ClearFocusEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      return new ViewEditTextBinding(rootView, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
