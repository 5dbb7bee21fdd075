/*
 * Binds an already inflated RelativeLayout row made of two text views and a SwitchCompat, and has
 * no inflate method of its own. bind resolves R.id.code, R.id.description and R.id.toggle in that
 * order. It throws a NullPointerException naming the first one that is absent, and the root is
 * cast only after all three are found.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitchItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final SwitchCompat toggle;

  private SwitchItemBinding(RelativeLayout rootView, TextView titleText,
      TextView subtitleText, SwitchCompat toggle) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.toggle = toggle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SwitchItemBinding bind(View rootView) {
    // Breaking out of the block reports the id of the first missing child.
    int id;
    missingId: {
      id = R.id.code;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.description;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // A root that holds all three children but is not a RelativeLayout fails here with
      // ClassCastException instead of the missing-id error.
      return new SwitchItemBinding((RelativeLayout) rootView, titleText, subtitleText, toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
