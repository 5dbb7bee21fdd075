package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alamkanak.weekview.WeekView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import i3.a_2;
import i3.b_2;

/**
 * Binding for a layout holding a week view, a progress bar, a toolbar and a fab. All of them are
 * required.
 */
public final class WeekViewProgressBinding implements a_2 {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WeekView weekView;

  /**
   * Arguments come in this order from bind. The types all differ, so a swapped argument fails to
   * compile.
   */
  private WeekViewProgressBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull FloatingActionButton fab,
      @NonNull ProgressBar progress, @NonNull Toolbar toolbar, @NonNull WeekView weekView) {
    this.rootView = rootView;
    this.container = container;
    this.fab = fab;
    this.progress = progress;
    this.toolbar = toolbar;
    this.weekView = weekView;
  }

  @Override
  @NonNull
  public CoordinatorLayout a() {
    return rootView;
  }

  @NonNull
  public static WeekViewProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekViewProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only. attachToParent = true with a null parent
    // throws at addView.
    View root = inflater.inflate(2131558434, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekViewProgressBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = 2131361873;
      // The fab is looked up before the root cast. A missing fab is reported even when the root
      // type is also wrong.
      FloatingActionButton fab = (FloatingActionButton) b_2.a(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a CoordinatorLayout, and container
      // then shares the root's identity.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = 2131362157;
      ProgressBar progress = (ProgressBar) b_2.a(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131362494;
      Toolbar toolbar = (Toolbar) b_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362540;
      // WeekView must be the type from the imported library. A view of another type under this id
      // fails the cast.
      WeekView weekView = (WeekView) b_2.a(rootView, id);
      if (weekView == null) {
        break missingId;
      }

      return new WeekViewProgressBinding((CoordinatorLayout) rootView, container, fab, progress,
          toolbar, weekView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
