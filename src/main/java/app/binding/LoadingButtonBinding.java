package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of one row layout so callers skip repeated lookups. Every field is non-null once
 * bind returns.
 */
public final class LoadingButtonBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final MaterialButton actionButton;

  public final ProgressBar progressBar;

  public final TextView titleText;

  public final RelativeLayout contentLayout;

  public final TextView subtitleText;

  private LoadingButtonBinding(RelativeLayout rootView,
      MaterialButton actionButton, ProgressBar progressBar,
      TextView titleText, RelativeLayout contentLayout,
      TextView subtitleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a RelativeLayout root. A root of another type fails with ClassCastException, not with
   * the missing-view message.
   */
  public static LoadingButtonBinding bind(View rootView) {
    // Breaking out of the block reports the id of the first missing child.
    int id;
    missingId: {
      id = 2131361974;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362156;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362277;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root itself serves as contentLayout, so there is no lookup or null check, and id keeps
      // the value from the previous step.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = 2131362279;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new LoadingButtonBinding((RelativeLayout) rootView, actionButton, progressBar,
          titleText, contentLayout, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
