/*
 * Wraps an already inflated view whose root is a FrameLayout and finds a text view, a swipe
 * refresh layout and a week view in it by id. bind returns the binding only when all three exist;
 * otherwise it throws naming the first missing id. The caller inflates the layout itself, since
 * there is no inflate method.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alamkanak.weekview.WeekView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WeekViewRefreshBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Holds the TextView with id offline_state.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final WeekView weekView;

  /**
   * The parameter order matches the lookup order in bind: title, swipeRefresh, weekView.
   */
  private WeekViewRefreshBinding(@NonNull FrameLayout rootView, @NonNull TextView title,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull WeekView weekView) {
    this.rootView = rootView;
    this.title = title;
    this.swipeRefresh = swipeRefresh;
    this.weekView = weekView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekViewRefreshBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.offline_state;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      // The cast happens last, so a root that is not a FrameLayout throws ClassCastException only
      // after all three ids are found.
      return new WeekViewRefreshBinding((FrameLayout) rootView, title, swipeRefresh, weekView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
