/*
 * Binds an image item layout rooted at a ConstraintLayout. bind looks up thumbnail, text and
 * description in that order, throws naming the first one missing, and otherwise builds the
 * binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welretra.telrozo.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemImageBinding implements ViewBinding {

  @NonNull
  public final ImageView imageView;

  /**
   * Bound from ID text.
   */
  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  private final ConstraintLayout rootView;

  private ItemImageBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final ImageView imageView,
      @NonNull final TextView titleView,
      @NonNull final TextView descriptionView
  ) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageBinding bind(@NonNull final View root) {
    // Holds the ID of the first failed lookup; a missing text, for example, ends the chain before
    // description is looked up.
    final int id;
    final ImageView imageView = ViewBindings.findChildViewById(root, R.id.thumbnail);
    if (imageView == null) {
      id = R.id.thumbnail;
    } else {
      final TextView titleView = ViewBindings.findChildViewById(root, R.id.text);
      if (titleView == null) {
        id = R.id.text;
      } else {
        final TextView descriptionView = ViewBindings.findChildViewById(root, R.id.description);
        if (descriptionView == null) {
          id = R.id.description;
        } else {
          // The root is cast only after all three views are found, so a root of the wrong type
          // shows up as ClassCastException only when the layout is otherwise complete.
          return new ItemImageBinding((ConstraintLayout) root, imageView, titleView, descriptionView);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
