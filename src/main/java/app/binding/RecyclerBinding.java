/*
 * Binds the recycler layout, whose CoordinatorLayout root holds a progress bar, a recycler view
 * and a toolbar. inflate turns R.layout.recycler into a view and hands it to bind, which checks
 * three IDs in order and throws naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welretra.telrozo.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerBinding implements ViewBinding {

  /**
   * Same object as the root that getRoot returns, since bind passes the one cast root for both.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  private final CoordinatorLayout rootView;

  private RecyclerBinding(
      @NonNull final CoordinatorLayout rootView,
      @NonNull final CoordinatorLayout coordinator,
      @NonNull final ProgressBar progressBar,
      @NonNull final RecyclerView recyclerView,
      @NonNull final Toolbar toolbar
  ) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerBinding bind(@NonNull final View root) {
    final int id;
    // Cast before any lookup, so a root of another type fails with ClassCastException even when
    // views are also missing.
    final CoordinatorLayout coordinator = (CoordinatorLayout) root;
    final ProgressBar progressBar = ViewBindings.findChildViewById(root, R.id.progressBar);
    if (progressBar == null) {
      id = R.id.progressBar;
    } else {
      final RecyclerView recyclerView = ViewBindings.findChildViewById(root, R.id.recyclerView);
      if (recyclerView == null) {
        id = R.id.recyclerView;
      } else {
        final Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
        if (toolbar == null) {
          id = R.id.toolbar;
        } else {
          // Reached only with progressBar, recyclerView and toolbar all found.
          return new RecyclerBinding((CoordinatorLayout) root, coordinator, progressBar, recyclerView, toolbar);
        }
      }
    }
    // A missing recyclerView, for example, ends the chain with a message ending in id/recyclerView
    // without toolbar being looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }

  @NonNull
  public static RecyclerBinding inflate(@NonNull final LayoutInflater inflater) {
    // A null parent leaves the root without parent layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.recycler, parent, false);
    // parent must be non-null when attachToParent is true; the inflate call above never attaches,
    // so this addView is the only attach.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
