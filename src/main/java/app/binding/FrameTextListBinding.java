/*
 * Gives typed access to an empty-state text and a list inside a FrameLayout root. bind finds
 * emptyState first and recyclerView second. Whichever one is missing first ends the search with a
 * NullPointerException naming its id. Unlike FrameProgressListBinding, the root is cast only after
 * both lookups succeed and is not exposed as a separate field.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameTextListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final RecyclerView recyclerView;

  private FrameTextListBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyState,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameTextListBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.emptyState;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both children are non-null, so the binding's fields are never null.
      return new FrameTextListBinding((FrameLayout) rootView, emptyState, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
