/*
 * Binds the color item layout: bind checks colorBox, name and selected in that order and wraps
 * them with the RelativeLayout root, or throws naming the first absent id.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welretra.android.R;

public final class ColorItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up as a plain View, so any view type with the colorBox id satisfies the binding.
   */
  @NonNull
  public final View colorBox;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView selected;

  private ColorItemBinding(@NonNull RelativeLayout rootView, @NonNull View colorBox,
      @NonNull TextView name, @NonNull ImageView selected) {
    this.rootView = rootView;
    this.colorBox = colorBox;
    this.name = name;
    this.selected = selected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemBinding bind(@NonNull View rootView) {
    // Look up each required child; a missing one breaks out with its id.
    int id;
    // On a break, id still holds the failed lookup's id; e.g. with colorBox and name found but
    // selected absent, id is R.id.selected and the message ends with that resource's full name.
    missingId: {
      id = R.id.colorBox;
      View colorBox = ViewBindings.findChildViewById(rootView, id);
      if (colorBox == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new ColorItemBinding((RelativeLayout) rootView, colorBox, name, selected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
