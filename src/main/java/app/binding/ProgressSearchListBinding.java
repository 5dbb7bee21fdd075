/*
 * Inflates the activity_tag_selector layout, or binds an existing root, and exposes a progress
 * bar, a search field, two lists and a toolbar under a CoordinatorLayout. Both inflate paths
 * delegate to bind, so the checks are the same either way. bind casts the root first, then looks
 * up loading, search_edit_text, tag_option_recycler_view, tag_selection_recycler_view and toolbar
 * in that order. It throws a NullPointerException that names the first id it cannot find.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressSearchListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same object as the root view returned by getRoot.
   */
  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText searchField;

  /**
   * Holds the tag_option_recycler_view list; secondaryList holds tag_selection_recycler_view.
   */
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final Toolbar toolbar;

  private ProgressSearchListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout content, @NonNull ProgressBar progressBar,
      @NonNull EditText searchField, @NonNull RecyclerView listView,
      @NonNull RecyclerView secondaryList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.progressBar = progressBar;
    this.searchField = searchField;
    this.listView = listView;
    this.secondaryList = secondaryList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // The convenience form with no parent, so the view comes back detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the root exists before any addView. When attachToParent
    // is true it is added to parent as the last child, and a null parent then throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_tag_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressSearchListBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the view that was not found.
    int id;
    missingId: {
      // The cast comes ahead of the lookups, so a root that is not a CoordinatorLayout fails with
      // a ClassCastException before any id is checked.
      CoordinatorLayout content = (CoordinatorLayout) rootView;
      id = R.id.loading;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.tag_option_recycler_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.tag_selection_recycler_view;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ProgressSearchListBinding((CoordinatorLayout) rootView, content, progressBar,
          searchField, listView, secondaryList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
