/*
 * Binds an already inflated RelativeLayout that holds a MaterialButton, a progress bar and two
 * text views, and re-exposes the root as contentLayout. bind looks up createSubjectButton,
 * loading, nextDescription and nextText in that order, casting the root between the third and
 * fourth lookups. A missing child ends the bind with a NullPointerException giving that child's
 * resource name. No inflate method is provided.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class LoadingButtonBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final MaterialButton submitButton;

  public final ProgressBar progressView;

  public final TextView headerPanel;

  /**
   * Same object as rootView, produced by a cast rather than a lookup.
   */
  public final RelativeLayout contentLayout;

  public final TextView contentPanel;

  private LoadingButtonBinding(RelativeLayout rootView,
      MaterialButton submitButton, ProgressBar progressView,
      TextView headerPanel, RelativeLayout contentLayout,
      TextView contentPanel) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.progressView = progressView;
    this.headerPanel = headerPanel;
    this.contentLayout = contentLayout;
    this.contentPanel = contentPanel;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LoadingButtonBinding bind(View rootView) {
    // Breaking out of the block reports the id of the first missing child.
    int id;
    missingId: {
      id = R.id.createSubjectButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.nextDescription;
      TextView headerPanel = ViewBindings.findChildViewById(rootView, id);
      if (headerPanel == null) {
        break missingId;
      }

      // The cast happens here, before nextText is checked, so a root of another ViewGroup type
      // fails with ClassCastException even when nextText is also missing.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.nextText;
      TextView contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      return new LoadingButtonBinding((RelativeLayout) rootView, submitButton, progressView,
          headerPanel, contentLayout, contentPanel);
    }
    // For example, if only nextDescription is absent, the first two lookups pass and this message
    // names R.id.nextDescription.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
