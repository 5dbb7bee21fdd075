/*
 * Wraps an already inflated CoordinatorLayout root that holds a floating action button, a
 * ConstraintLayout, an image, a recycler view and a swipe refresh layout. bind looks each one up
 * by id in turn and builds the binding only when all five are present. The root also serves as the
 * content field. With no inflate method, callers inflate the layout themselves and pass its root
 * view.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerRefreshBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout content;

  /**
   * Holds the view with id emptyState.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Material FloatingActionButton, found under the id addTemplateButton.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private RecyclerRefreshBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout content, @NonNull ConstraintLayout contentLayout,
      @NonNull FloatingActionButton fab, @NonNull ImageView image,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.content = content;
    this.contentLayout = contentLayout;
    this.fab = fab;
    this.image = image;
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerRefreshBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.addTemplateButton;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // The cast runs after the first lookup succeeds, so a missing addTemplateButton is reported
      // before a root of the wrong type would throw ClassCastException.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = R.id.emptyState;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // findChildViewById searches the whole subtree of rootView, so the image is found wherever
      // it sits below the root, whether or not it is inside emptyState.
      id = R.id.mrChalk;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order here.
      // Changing either one means changing both.
      return new RecyclerRefreshBinding((CoordinatorLayout) rootView, content, contentLayout, fab,
          image, recycler, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
