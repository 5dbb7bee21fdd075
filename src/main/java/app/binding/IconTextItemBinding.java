/*
 * Binds an already inflated RelativeLayout row holding two text views and an image view, and
 * offers no inflate method of its own. bind resolves R.id.creator, R.id.icon and R.id.name in that
 * order and stops at the first one absent, throwing a NullPointerException with its resource name.
 * The root is cast only when all three exist.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welretra.telrozo.R;

public final class IconTextItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView titleText;

  public final ImageView iconView;

  public final TextView subtitleText;

  private IconTextItemBinding(RelativeLayout rootView, TextView titleText,
      ImageView iconView, TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconView = iconView;
    this.subtitleText = subtitleText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static IconTextItemBinding bind(View rootView) {
    // Breaking out of the block reports the id of the first missing child.
    int id;
    missingId: {
      id = R.id.creator;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new IconTextItemBinding((RelativeLayout) rootView, titleText, iconView,
          subtitleText);
    }
    // Reached only by breaking out of the block, so id is the one whose lookup just returned null;
    // a missing icon, for example, reports the name of R.id.icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
