/*
 * Binds a root of any view type and exposes the single ClearFocusEditText with id noteContent
 * beneath it. bind returns a binding when that view exists and otherwise throws a
 * NullPointerException naming noteContent. No cast is applied to the root.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.View;

import androidx.annotation.NonNull;

import com.welretra.telrozo.ui.views.ClearFocusEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ClearFocusEditText noteContent;

  private ViewEditTextBinding(@NonNull View rootView, @NonNull ClearFocusEditText noteContent) {
    this.rootView = rootView;
    this.noteContent = noteContent;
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
      id = R.id.noteContent;
      ClearFocusEditText noteContent = ViewBindings.findChildViewById(rootView, id);
      if (noteContent == null) {
        break missingId;
      }

      // Because the root is kept as a plain View, this binding accepts any container type.
      return new ViewEditTextBinding(rootView, noteContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
