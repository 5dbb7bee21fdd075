/*
 * Inflates or binds the activity_resource_browser layout: a CoordinatorLayout root exposing a
 * recycler view, a swipe refresh layout, two chips and a toolbar, with the root also stored as
 * content. inflate produces the view tree and passes its root to bind. bind casts the root first
 * and then resolves the children in a fixed order. The first child that cannot be found aborts
 * with a NullPointerException naming its id.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

public final class ListScreenBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView; both come from casting the root.
   */
  public final CoordinatorLayout content;

  public final RecyclerView recyclerView;

  /**
   * Found under R.id.share_type_chip, while secondChip comes from R.id.tags_chip.
   */
  public final Chip firstChip;

  public final SwipeRefreshLayout refreshLayout;

  public final Chip secondChip;

  public final Toolbar toolbar;

  private ListScreenBinding(CoordinatorLayout rootView,
      CoordinatorLayout content, RecyclerView recyclerView,
      Chip firstChip, SwipeRefreshLayout refreshLayout, Chip secondChip,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.recyclerView = recyclerView;
    this.firstChip = firstChip;
    this.refreshLayout = refreshLayout;
    this.secondChip = secondChip;
    this.toolbar = toolbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ListScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_resource_browser, parent, false);
    // Requires a non-null parent when true; the single-argument overload passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListScreenBinding bind(View rootView) {
    // Breaking out of the block reports the id of the first missing child.
    int id;
    missingId: {
      // The cast comes before every lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException at once instead of a missing-id error. id is still unassigned here, but
      // each break happens only after id has been set.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = R.id.resource_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.share_type_chip;
      Chip firstChip = ViewBindings.findChildViewById(rootView, id);
      if (firstChip == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tags_chip;
      Chip secondChip = ViewBindings.findChildViewById(rootView, id);
      if (secondChip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ListScreenBinding((CoordinatorLayout) rootView, content, recyclerView,
          firstChip, refreshLayout, secondChip, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
