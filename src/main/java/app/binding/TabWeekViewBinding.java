/*
 * Wraps an already inflated CoordinatorLayout root holding a floating action button, a tab layout,
 * a swipe refresh layout and a week view. bind finds each one by id and builds the binding only
 * when all four are present; otherwise it throws naming the first missing id. The root is stored
 * twice: as rootView for getRoot and as coordinatorLayout. There is no inflate method, so the
 * caller supplies the inflated root.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alamkanak.weekview.WeekView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabWeekViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Holds the view with id addClassButton.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Holds the view with id phoneTabs.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final WeekView weekView;

  /**
   * The constructor orders fab, tabLayout, swipeRefresh, weekView, which differs from the field
   * declaration order. bind passes its arguments in this constructor order.
   */
  private TabWeekViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton fab,
      @NonNull TabLayout tabLayout, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull WeekView weekView) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.fab = fab;
    this.tabLayout = tabLayout;
    this.swipeRefresh = swipeRefresh;
    this.weekView = weekView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabWeekViewBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.addClassButton;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // The cast runs only after addClassButton is found. A root of another type then throws
      // ClassCastException before the remaining ids are checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.phoneTabs;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.weekView;
      WeekView weekView = ViewBindings.findChildViewById(rootView, id);
      if (weekView == null) {
        break missingId;
      }

      return new TabWeekViewBinding((CoordinatorLayout) rootView, coordinatorLayout, fab, tabLayout, swipeRefresh,
          weekView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
