/*
 * Inflates alert_create_unit, or binds an existing RelativeLayout root, and exposes an image
 * button and two ClearFocusEditText fields. Both inflate paths pass through bind. bind looks up
 * colorPickerButton, title and unitNumber in turn and throws a NullPointerException naming the
 * first one that is absent. The button field holds the colorPickerButton view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welretra.telrozo.ui.views.ClearFocusEditText;
import com.welretra.telrozo.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RelativeEditPairBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final ClearFocusEditText title;

  @NonNull
  public final ClearFocusEditText unitNumber;

  private RelativeEditPairBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton button,
      @NonNull ClearFocusEditText title, @NonNull ClearFocusEditText unitNumber) {
    this.rootView = rootView;
    this.button = button;
    this.title = title;
    this.unitNumber = unitNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeEditPairBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeEditPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. addView runs only when attachToParent is true,
    // and it needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_create_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeEditPairBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.colorPickerButton;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.title;
      // Both edit texts share one type. If the title and unitNumber ids were swapped in the
      // layout, binding would still succeed but would put each field on the other view.
      ClearFocusEditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unitNumber;
      ClearFocusEditText unitNumber = ViewBindings.findChildViewById(rootView, id);
      if (unitNumber == null) {
        break missingId;
      }

      return new RelativeEditPairBinding((RelativeLayout) rootView, button, title, unitNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
