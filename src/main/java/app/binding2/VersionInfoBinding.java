/*
 * Binds the version info layout, a LinearLayout with title and changes text; bind looks up
 * versionChanges then versionTitle and throws if either is missing.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welretra.android.R;

public final class VersionInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView versionChanges;

  @NonNull
  public final TextView versionTitle;

  private VersionInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView versionChanges,
      @NonNull TextView versionTitle) {
    this.rootView = rootView;
    this.versionChanges = versionChanges;
    this.versionTitle = versionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionInfoBinding bind(@NonNull View rootView) {
    // Look up each required child; a missing one breaks out with its id.
    int id;
    // Two lookups only: if versionChanges is absent, versionTitle is never searched and id stays
    // R.id.versionChanges.
    missingId: {
      id = R.id.versionChanges;
      TextView versionChanges = ViewBindings.findChildViewById(rootView, id);
      if (versionChanges == null) {
        break missingId;
      }

      id = R.id.versionTitle;
      TextView versionTitle = ViewBindings.findChildViewById(rootView, id);
      if (versionTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here after both
      // children are found.
      return new VersionInfoBinding((LinearLayout) rootView, versionChanges, versionTitle);
    }
    // Runs only after a break, so id names a child that findChildViewById did not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
