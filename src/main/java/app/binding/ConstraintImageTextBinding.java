/*
 * Holds typed references to an image and a text view found under a ConstraintLayout root. bind
 * looks up icon_image_view and then name_text_view, and builds the binding when both exist. If
 * either is missing it throws a NullPointerException whose message names that id. With neither
 * present, only icon_image_view is reported.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConstraintImageTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private ConstraintImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintImageTextBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.icon_image_view;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root of any other layout type passes both lookups and then fails here with a
      // ClassCastException.
      return new ConstraintImageTextBinding((ConstraintLayout) rootView, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
