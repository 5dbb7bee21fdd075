/*
 * Binds a FrameLayout whose single required child, the customColorIcon image view, is found by id.
 * With only one lookup, the check and the throw happen inline instead of through a labelled block.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageFrameBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView customColorIcon;

  private ImageFrameBinding(FrameLayout rootView, ImageView customColorIcon) {
    this.rootView = rootView;
    this.customColorIcon = customColorIcon;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ImageFrameBinding bind(View rootView) {
    int id = R.id.customColorIcon;
    ImageView customColorIcon = ViewBindings.findChildViewById(rootView, id);
    if (customColorIcon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast runs after the lookup, so a missing icon is reported before a root of the wrong
    // type would raise ClassCastException.
    return new ImageFrameBinding((FrameLayout) rootView, customColorIcon);
  }
}
