/*
 * Inflates or binds the activity_read_only layout, a CoordinatorLayout root holding an app bar, an
 * image view and a toolbar. The inflate overloads only create the view tree and hand its root to
 * bind. bind resolves appBarLayout, mrChalk and toolbar in that order. The first absent id ends
 * binding with a NullPointerException carrying its resource name, and the root is cast only when
 * all three are present.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

public final class ImageToolbarBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final ImageView imageView;

  public final Toolbar toolbar;

  private ImageToolbarBinding(CoordinatorLayout rootView, AppBarLayout appBar,
      ImageView imageView, Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.imageView = imageView;
    this.toolbar = toolbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ImageToolbarBinding inflate(LayoutInflater inflater) {
    // The null parent is never used because attachToParent is false, so addView is skipped.
    return inflate(inflater, null, false);
  }

  public static ImageToolbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so any attaching is done by the explicit addView below; with a
    // non-null parent, the inflated root still takes layout params from it.
    View root = inflater.inflate(R.layout.activity_read_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageToolbarBinding bind(View rootView) {
    // Breaking out of the block reports the id of the first missing child.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.mrChalk;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ImageToolbarBinding((CoordinatorLayout) rootView, appBar, imageView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
