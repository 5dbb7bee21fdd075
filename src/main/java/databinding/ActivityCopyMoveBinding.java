/*
 * Wraps the copy/move layout: a CoordinatorLayout root holding a toolbar, a MaterialCalendarView,
 * a selection text, a list, a progress bar and an image. inflate builds the layout and hands its
 * root to bind. bind finds each child under that root in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.welretra.telrozo.R;

/**
 * Binds the copy/move screen: a calendar, the selection summary, the period list, a progress bar
 * and an empty-state image. content and the root are the same view.
 */
public final class ActivityCopyMoveBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found under R.id.calendar.
   */
  @NonNull
  public final MaterialCalendarView calendarView;

  @NonNull
  public final CoordinatorLayout content;

  /**
   * Found under R.id.mrChalk.
   */
  @NonNull
  public final ImageView emptyImage;

  /**
   * Found under R.id.loading.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found under R.id.selection.
   */
  @NonNull
  public final TextView selectionText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCopyMoveBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCalendarView calendarView, @NonNull CoordinatorLayout content,
      @NonNull ImageView emptyImage, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView selectionText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.content = content;
    this.emptyImage = emptyImage;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.selectionText = selectionText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCopyMoveBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's own layout params unset until the view is added somewhere,
    // for example by setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCopyMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs. The
    // parent, when given, still provides layout params, and the root is added afterwards only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_copy_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCopyMoveBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    // Lookup order is toolbar, calendar, selection, recyclerView, loading, mrChalk, and id always
    // holds the one being looked up.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.calendar;
      MaterialCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.selection;
      TextView selectionText = ViewBindings.findChildViewById(rootView, id);
      if (selectionText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.mrChalk;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      // The root fills both rootView and content, so the cast must succeed. A root of another type
      // throws ClassCastException.
      return new ActivityCopyMoveBinding((CoordinatorLayout) rootView, calendarView,
          (CoordinatorLayout) rootView, emptyImage, progressBar, recyclerView, selectionText,
          toolbar);
    }
    // Reached only by a break, so id is the missing view's id and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
