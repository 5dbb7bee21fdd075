/*
 * Binds a FrameLayout screen that holds a text, a progress bar, an offline text and a list. bind
 * uses the root itself as container, then checks emptyState, loading, offline_state and
 * recyclerView in turn. The first id that is not found ends the lookup and is named in the thrown
 * NullPointerException. The field title holds the emptyState view, not a separate heading.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameProgressListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as the root view; the cast in bind fixes its type.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView offlineState;

  @NonNull
  public final RecyclerView recyclerView;

  private FrameProgressListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView title, @NonNull ProgressBar loading, @NonNull TextView offlineState,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
    this.loading = loading;
    this.offlineState = offlineState;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameProgressListBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the view that was not found.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a FrameLayout throws a
      // ClassCastException even when every child is present.
      FrameLayout container = (FrameLayout) rootView;
      id = R.id.emptyState;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.offline_state;
      TextView offlineState = ViewBindings.findChildViewById(rootView, id);
      if (offlineState == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FrameProgressListBinding((FrameLayout) rootView, container, title, loading,
          offlineState, recyclerView);
    }
    // For example, if loading and recyclerView are both absent, only loading is reported, because
    // the search stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
