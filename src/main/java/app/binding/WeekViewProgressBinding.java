/*
 * Binds the activity_edit_schedule layout. inflate builds the tree and passes its root to bind.
 * bind looks up a floating action button, a progress bar, a toolbar and a week view by id, casting
 * the root to CoordinatorLayout after the first lookup. The returned binding exposes the root both
 * through getRoot and as content. Any missing id aborts bind with a NullPointerException naming
 * that id.
 */
package app.binding;

import com.welretra.telrozo.R;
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WeekViewProgressBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout content;

  /**
   * Holds the Material FloatingActionButton with id addClassButton.
   */
  @NonNull
  public final FloatingActionButton addClassButton;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WeekView weekView;

  /**
   * The parameter order matches the field order. bind must keep passing content, button, progress
   * bar, toolbar and week view in this sequence.
   */
  private WeekViewProgressBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout content, @NonNull FloatingActionButton addClassButton,
      @NonNull ProgressBar loadingView, @NonNull Toolbar toolbar, @NonNull WeekView weekView) {
    this.rootView = rootView;
    this.content = content;
    this.addClassButton = addClassButton;
    this.loadingView = loadingView;
    this.toolbar = toolbar;
    this.weekView = weekView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekViewProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekViewProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. Attaching happens only through addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_edit_schedule, parent, false);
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
      id = R.id.addClassButton;
      FloatingActionButton addClassButton = ViewBindings.findChildViewById(rootView, id);
      if (addClassButton == null) {
        break missingId;
      }

      // The cast comes after the addClassButton lookup, so a missing button is reported before a
      // root of another type throws ClassCastException.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.weekView;
      WeekView weekView = ViewBindings.findChildViewById(rootView, id);
      if (weekView == null) {
        break missingId;
      }

      return new WeekViewProgressBinding((CoordinatorLayout) rootView, content, addClassButton, loadingView,
          toolbar, weekView);
    }
    // getResourceName gives the full package:type/entry name, so a missing loadingView produces a
    // message ending in ":id/loadingView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
