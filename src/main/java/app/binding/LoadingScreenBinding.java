/*
 * Inflates or binds the activity_preview_resource layout: a CoordinatorLayout root with a
 * FrameLayout container, a MaterialButton, a progress bar and a toolbar, plus the root again as
 * contentLayout. Both inflate overloads end in bind on the freshly inflated root. bind checks
 * container first, casts the root, then checks import_button, loading and toolbar. It throws a
 * NullPointerException with the resource name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welretra.telrozo.R;
import com.google.android.material.button.MaterialButton;

public final class LoadingScreenBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final FrameLayout container;

  /**
   * Same object as rootView, obtained by casting in bind.
   */
  public final CoordinatorLayout contentLayout;

  public final MaterialButton actionButton;

  public final ProgressBar progressBar;

  public final Toolbar toolbar;

  private LoadingScreenBinding(CoordinatorLayout rootView,
      FrameLayout container, CoordinatorLayout contentLayout,
      MaterialButton actionButton, ProgressBar progressBar,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.contentLayout = contentLayout;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static LoadingScreenBinding inflate(LayoutInflater inflater) {
    // The null parent is never used, since attachToParent is false.
    return inflate(inflater, null, false);
  }

  public static LoadingScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets a non-null parent supply layout params, while the explicit
    // addView decides whether the root is attached.
    View root = inflater.inflate(R.layout.activity_preview_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingScreenBinding bind(View rootView) {
    // Breaking out of the block reports the id of the first missing child.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // This line is only reached after container was found, so a wrong root type surfaces here as
      // ClassCastException before the button, progress bar and toolbar are checked.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.import_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LoadingScreenBinding((CoordinatorLayout) rootView, container, contentLayout,
          actionButton, progressBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
