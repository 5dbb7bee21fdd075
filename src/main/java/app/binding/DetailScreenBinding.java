/*
 * Inflates or binds the activity_setup_completion layout, whose root is a CoordinatorLayout, and
 * exposes five required children plus the root again as content. Both inflate overloads funnel
 * into bind. bind looks the children up by id in a fixed order and throws a NullPointerException
 * naming the first id it cannot find.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailScreenBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final TextView titleText;

  /**
   * Same object as rootView, taken by casting the root rather than by a lookup.
   */
  public final CoordinatorLayout content;

  public final ImageView imageView;

  public final TextView subtitleText;

  public final Toolbar toolbar;

  public final Button actionButton;

  private DetailScreenBinding(CoordinatorLayout rootView, TextView titleText,
      CoordinatorLayout content, ImageView imageView,
      TextView subtitleText, Toolbar toolbar, Button actionButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.content = content;
    this.imageView = imageView;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
    this.actionButton = actionButton;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static DetailScreenBinding inflate(LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the branch that calls addView is skipped
    // and the null parent is never touched.
    return inflate(inflater, null, false);
  }

  public static DetailScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so a non-null parent can still supply layout
    // params while the addView below does the attaching; bind then runs on the same root either
    // way.
    View root = inflater.inflate(R.layout.activity_setup_completion, parent, false);
    // With true, the caller must pass a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailScreenBinding bind(View rootView) {
    // Breaking out of the block reports the id of the first missing child.
    int id;
    missingId: {
      id = R.id.congratulationsText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This cast comes before the remaining lookups, so a root of another ViewGroup type throws
      // ClassCastException here even when later children are missing.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = R.id.mrChalk;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.setupCompleteText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tweetButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new DetailScreenBinding((CoordinatorLayout) rootView, titleText, content,
          imageView, subtitleText, toolbar, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
