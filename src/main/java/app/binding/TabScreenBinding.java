/*
 * Inflates or binds the activity_setup_host layout: a CoordinatorLayout root with a FrameLayout
 * container, a toolbar, tabs, a title text and a nested view bound through ButtonSpinnerBinding.
 * inflate only creates the tree and passes its root to bind. bind resolves the ids in a fixed
 * order and throws a NullPointerException with the resource name of the first one missing. Unlike
 * the other children, the view under toolbarSpinnerEdit is wrapped by ButtonSpinnerBinding.bind
 * and stored as tabBar.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welretra.telrozo.R;
import com.google.android.material.tabs.TabLayout;

public final class TabScreenBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final FrameLayout container;

  public final Toolbar toolbar;

  public final ButtonSpinnerBinding tabBar;

  public final TabLayout toolbarTabs;

  public final TextView titleText;

  private TabScreenBinding(CoordinatorLayout rootView, FrameLayout container,
      Toolbar toolbar, ButtonSpinnerBinding tabBar,
      TabLayout toolbarTabs, TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.toolbar = toolbar;
    this.tabBar = tabBar;
    this.toolbarTabs = toolbarTabs;
    this.titleText = titleText;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static TabScreenBinding inflate(LayoutInflater inflater) {
    // attachToParent is false, so the null parent never reaches addView.
    return inflate(inflater, null, false);
  }

  public static TabScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attaching is requested, addView does it, so the same root is
    // always passed to bind.
    View root = inflater.inflate(R.layout.activity_setup_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabScreenBinding bind(View rootView) {
    // Breaking out of the block reports the id of the first missing child.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarSpinnerEdit;
      View tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }
      // Called before toolbarTabs and toolbarTitle are looked up, so a failure inside it surfaces
      // first and not through the missing-id message.
      ButtonSpinnerBinding binding_tabBar = ButtonSpinnerBinding.bind(tabBar);

      id = R.id.toolbarTabs;
      TabLayout toolbarTabs = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTabs == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a missing child is reported before a
      // wrong root type.
      return new TabScreenBinding((CoordinatorLayout) rootView, container, toolbar,
          binding_tabBar, toolbarTabs, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
