/*
 * Inflates or binds the activity_main layout. Its DrawerLayout root holds an app bar, a
 * FrameLayout container, a navigation view, a toolbar, tabs, a title text and a nested view bound
 * through ButtonSpinnerBinding. inflate builds the tree, and bind walks the ids in a fixed order,
 * casting the root to DrawerLayout partway through and exposing it again as drawer. The nested
 * view is found like the others, then handed to ButtonSpinnerBinding.bind, whose result is kept as
 * tabBar. The first missing id aborts with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welretra.telrozo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public final class MainDrawerBinding implements ViewBinding {
  private final DrawerLayout rootView;

  public final AppBarLayout appBarLayout;

  public final FrameLayout container;

  /**
   * Same object as rootView.
   */
  public final DrawerLayout drawer;

  public final NavigationView navigation;

  public final Toolbar toolbar;

  /**
   * A binding for the subtree under R.id.toolbarSpinnerEdit, not a view itself.
   */
  public final ButtonSpinnerBinding tabBar;

  public final TabLayout toolbarTabs;

  public final TextView titleText;

  private MainDrawerBinding(DrawerLayout rootView, AppBarLayout appBarLayout,
      FrameLayout container, DrawerLayout drawer,
      NavigationView navigation, Toolbar toolbar,
      ButtonSpinnerBinding tabBar, TabLayout toolbarTabs,
      TextView titleText) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.drawer = drawer;
    this.navigation = navigation;
    this.toolbar = toolbar;
    this.tabBar = tabBar;
    this.toolbarTabs = toolbarTabs;
    this.titleText = titleText;
  }

  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  public static MainDrawerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainDrawerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainDrawerBinding bind(View rootView) {
    // Breaking out of the block reports the id of the first missing child.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast comes after appBarLayout and container are found, so a root of another ViewGroup
      // type throws ClassCastException here before navigation is checked.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.navigation;
      NavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarSpinnerEdit;
      // Fetched as a plain View and passed on to the nested binding.
      View tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }
      // Runs before toolbarTabs and toolbarTitle are checked, and any exception it raises
      // propagates as is rather than through the missing-id path below.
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

      return new MainDrawerBinding((DrawerLayout) rootView, appBarLayout, container, drawer,
          navigation, toolbar, binding_tabBar, toolbarTabs, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
