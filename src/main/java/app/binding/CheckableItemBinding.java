/*
 * Wraps an already inflated RelativeLayout item and exposes six of its views as final fields; the
 * private constructor leaves bind as the only way to build an instance. bind looks up each
 * required child by id in a fixed order. The first child it cannot find aborts the whole bind with
 * a NullPointerException that carries that id's resource name. No inflate method exists here, so
 * the caller inflates the layout and passes its root in.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class CheckableItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final MaterialButton actionButton;

  public final ProgressBar progressBar;

  public final CheckBox checkBox;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Holds the same object as rootView, produced by casting the root inside bind rather than by a
   * child lookup.
   */
  public final RelativeLayout contentLayout;

  public final TextView footerText;

  private CheckableItemBinding(RelativeLayout rootView,
      MaterialButton actionButton, ProgressBar progressBar,
      CheckBox checkBox, TextView titleText, TextView subtitleText,
      RelativeLayout contentLayout, TextView footerText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.checkBox = checkBox;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.footerText = footerText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Checks run in statement order, so when several children are missing, only the first is
   * reported; for example, with everything absent the message names createSemesterButton.
   */
  public static CheckableItemBinding bind(View rootView) {
    // Breaking out of the block reports the id of the first missing child.
    int id;
    missingId: {
      id = R.id.createSemesterButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.termsCheckBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.termsTextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.welcomeEmailText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // This cast comes before the last lookup, so a root of another ViewGroup type throws
      // ClassCastException here even when welcomeText is also missing.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.welcomeText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new CheckableItemBinding((RelativeLayout) rootView, actionButton, progressBar,
          checkBox, titleText, subtitleText, contentLayout, footerText);
    }
    // id still holds the value set just before the failed check, so the message names that child;
    // a missing loading view, for example, reports the resource name of R.id.loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
