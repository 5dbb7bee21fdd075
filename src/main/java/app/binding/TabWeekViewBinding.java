package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alamkanak.weekview.WeekView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import i3.a_2;
import i3.b_2;

/**
 * Binds an existing view tree only. No inflate is offered, so the caller owns inflation and
 * attachment.
 */
public final class TabWeekViewBinding implements a_2 {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final WeekView weekView;

  /**
   * tabs comes before refreshLayout here, unlike the field order. bind passes them in this order.
   */
  private TabWeekViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull FloatingActionButton fab,
      @NonNull TabLayout tabs, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull WeekView weekView) {
    this.rootView = rootView;
    this.container = container;
    this.fab = fab;
    this.tabs = tabs;
    this.refreshLayout = refreshLayout;
    this.weekView = weekView;
  }

  @Override
  @NonNull
  public CoordinatorLayout a() {
    return rootView;
  }

  @NonNull
  public static TabWeekViewBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = 2131361873;
      // The fab lookup comes first, so a missing fab wins over a wrong root type when both apply.
      FloatingActionButton fab = (FloatingActionButton) b_2.a(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // container is the root itself, cast after the fab lookup.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = 2131362317;
      TabLayout tabs = (TabLayout) b_2.a(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = 2131362441;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) b_2.a(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131362540;
      WeekView weekView = (WeekView) b_2.a(rootView, id);
      if (weekView == null) {
        break missingId;
      }

      // rootView is passed twice, as root and as container. Both fields hold the same object.
      return new TabWeekViewBinding((CoordinatorLayout) rootView, container, fab, tabs, refreshLayout,
          weekView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
